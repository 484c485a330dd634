/*
 * Rx error handler that turns a throwable into a message and passes it to onFailure, which shows a
 * toast unless overridden. The message is chosen by exception type and package, then possibly
 * replaced by the registered failureCalls.
 */
package com.zenlenix.network;

import android.text.TextUtils;

import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 网络请求失败回调--普通网络异常回调
 *
 */

public class NetFailureAction implements Action1<Throwable>{
  
    /**
     * Shared static list. Each function is asked in order, and the last one that returns an
     * available string wins, so later registrations override earlier ones.
     */
    public static ArrayList<Func1<Throwable,String>>failureCalls=new ArrayList<>();
    public static void addFailureCall(Func1<Throwable,String> call){
        failureCalls.add(call);
    }
    @Override
    public void call(Throwable throwable) {
        //默认报错提示
        String errorMsg=throwable.getMessage();
        String packageName= null;
        Package errorPackage = throwable.getClass().getPackage();
        if(null!=errorPackage){
            packageName = errorPackage.getName();
        }

        // Timeouts are checked first because SocketTimeoutException lives in java.net and would
        // otherwise get the generic network message.
        if(throwable instanceof SocketTimeoutException){
            errorMsg="网络连接超时";
        }else if(TextUtils.equals("java.io",packageName)
                ||TextUtils.equals("java.net",packageName)
                ||TextUtils.equals("javax.net.ssl",packageName)
                ||  (packageName != null && packageName.startsWith("retrofit2"))){
            errorMsg="网络异常，请检查您的网络设置";
        }else if(TextUtils.equals("com.google.gson",packageName)){
            errorMsg="服务器返回数据无法解析";
        }

        for (Func1<Throwable,String> failureCall:failureCalls){
            String msg=failureCall.call(throwable);
            if(CheckUtils.isAvailable(msg)){
                errorMsg=msg;
            }
        }
        onFailure(errorMsg);
        throwable.printStackTrace();
    }
    public  void onFailure(String msg){
        ToastUtils.show(msg);
    };
}
