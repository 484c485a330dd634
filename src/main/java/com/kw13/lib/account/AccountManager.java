/*
 * Holds the signed-in account in a process-wide singleton backed by the private SharedPreferences
 * file "account_info", which stores the token, the phone and the user as JSON. Each save method
 * first updates the in-memory AccountInfo and then writes the same value with apply(), so readers
 * see the change at once while the disk write is asynchronous. Login state comes only from the
 * cached token. Logout persists an empty token, blanks the stored user and drops the cache, so the
 * next read rebuilds it from preferences.
 */
package com.kw13.lib.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.model.AccountInfo;
import com.kw13.lib.model.IUser;

/**
 * 用户管理模块
 */
public class AccountManager implements IAccountManager {
    public static final String SP_NAME = "account_info";
    public static final String KEY_TOKEN = "account_token";
    public static final String KEY_PHONE = "account_phone";
    public static final String KEY_USER = "account_user";
    // 缓存的账户信息，首次使用时从本地读取 token、phone，每次保存时同步更新。
    public volatile AccountInfo accountInfo;
    public SharedPreferences sharedPreferences;
    public IAccountImpl accountImpl;

    /**
     * Double-checked locking depends on this field being volatile, so that no thread sees a
     * half-built instance.
     */
    public static volatile IAccountManager instance;

    public AccountManager() {
        // KwApp's instance must already exist when getInstance() is first called.
        sharedPreferences = KwApp.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        accountImpl = new AccountImpl();//处理用户信息获取
    }

    public static IAccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    @Override
    public IAccountImpl getAccountImpl(){
        return accountImpl;
    }

    @Override
    public AccountInfo getAccountInfo() {
        if (this.accountInfo == null) {
            synchronized (this) {
                if (this.accountInfo == null) {
                    AccountInfo info = new AccountInfo();
                    info.setPhone(readPhone());
                    info.setToken(readToken());
                    this.accountInfo = info;
                }
            }
        }

        return accountInfo;
    }

    @Override
    public boolean isLogin() {
        // The check goes through getAccountInfo(), so the first call may read preferences on the
        // calling thread.
        return CheckUtils.isAvailable(getAccountInfo().getToken());
    }

    @Override
    public void logout() {
        // An empty token is written to the cache and to disk before the cache is dropped. The
        // stored phone is left as it is.
        saveToken("");
        sharedPreferences.edit().putString(KEY_USER, "").apply();
        this.accountInfo = null;
    }

    private String readToken() {
        return sharedPreferences.getString(KEY_TOKEN, "");
    }

    private String readPhone() {
        return sharedPreferences.getString(KEY_PHONE, "");
    }


    /**
     * 保存用户信息
     *
     * @param iUser user
     */
    @Override
    public void save(IUser iUser) {
        // Forces the lazy cache to exist, so the user is attached to an AccountInfo that also
        // holds the stored token and phone.
        this.accountInfo = getAccountInfo();
        accountInfo.setUser(iUser);
        // Stored as JSON under KEY_USER; the lazy cache above does not read it back.
        sharedPreferences.edit().putString(KEY_USER, GsonUtils.getGson().toJson(iUser)).apply();
    }

    /**
     * 保存手机号
     *
     * @param phone phone
     */
    @Override
    public void savePhone(String phone) {
        this.getAccountInfo().setPhone(phone);
        sharedPreferences.edit().putString(KEY_PHONE, phone).apply();
    }

    /**
     * 保存token
     *
     * @param token token
     */

    @Override
    public void saveToken(String token) {
        this.getAccountInfo().setToken(token);
        sharedPreferences.edit().putString(KEY_TOKEN, token).apply();
    }

}
