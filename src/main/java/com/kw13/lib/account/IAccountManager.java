package com.kw13.lib.account;

import com.kw13.lib.model.AccountInfo;
import com.kw13.lib.model.IUser;

public interface IAccountManager {
    IAccountImpl getAccountImpl();

    AccountInfo getAccountInfo();

    boolean isLogin();

    void logout();

    void save(IUser iUser);

    void savePhone(String phone);

    void saveToken(String token);
}
