/*
 * Maps an Rx error to a display message, or to null. A Retrofit HttpException with code 401, 404
 * or 500 gets fixed text or the server's error body. A ResponseCodeException gets its own message
 * or error field. Both 401 paths also call KwApp.logoutThrottle(). Any other throwable or HTTP
 * code yields null.
 */
package com.kw13.lib.http;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlenix.app.AppManager;
import com.zenlenix.network.ResponseCodeException;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.view.dialog.DialogFactory;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Func1;

public class KwHttpFailHandler implements Func1<Throwable, String> {
    public KwHttpFailHandler() {
    }

    @Override
    public String call(Throwable throwable) {
        String msg = throwable.getMessage();
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            int code = httpException.code();
            if (code == 401) { // UNAUTHORIZED
                KwApp.getInstance().logoutThrottle();
                try {
                    // The server's error body takes precedence over the fixed expiry text. If
                    // reading it throws, for example with no error body, the fixed text is
                    // returned instead.
                    String errorBody = httpException.response().errorBody().string();
                    if (CheckUtils.isAvailable(errorBody)) {
                        return errorBody;
                    } else {
                        return "登录已过期，请重新登录！";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "登录已过期，请重新登录！";
                }
            } else if (code == 404) {
                return "接口不存在！";
            } else if (code == 500) {
                return "服务器异常，请稍后再次尝试！";
            }
        } else if (throwable instanceof ResponseCodeException) {
            ResponseCodeException exception = (ResponseCodeException) throwable;
            String error = exception.error;
            int code = exception.code;
            String msg1 = exception.getMessage();
            // Code 2 shows an alert with the throwable's message and then falls to the final
            // return null. Code 401 prefers the exception's own message. Every other code returns
            // its error field.
            switch (code) {
                case 2:
                    Activity activity = AppManager.getAppManager()
                            .currentActivity();

                    // The alert needs a support FragmentManager, so with no current activity, or
                    // one that is not an AppCompatActivity, nothing is shown.
                    if (activity != null && activity instanceof AppCompatActivity) {
                        DialogFactory.alert(((AppCompatActivity) activity).getSupportFragmentManager(), msg);
                    }
                    break;
                case 401: // UNAUTHORIZED
                    KwApp.getInstance().logoutThrottle();
                    if (CheckUtils.isAvailable(msg1)) {
                        return msg1;
                    } else {
                        return "登录已过期，请重新登录！";
                    }
                default:
                    return error;
            }
        }
        return null;
    }
}
