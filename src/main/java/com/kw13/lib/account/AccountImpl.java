/*
 * Runs a user-fetch request, saves the returned user through the AccountManager singleton,
 * announces it on RxBus under "update_user_info", and then reports the outcome to optional
 * callbacks. The request passes through the library's parse and scheduler transformer before it is
 * subscribed. Any exception thrown by either callback is swallowed, so a failing callback cannot
 * break the subscriber.
 */
package com.kw13.lib.account;

import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.network.utils.RxUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.lib.model.IGetUser;
import com.kw13.lib.model.IUser;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 用户信息管理
 */
public class AccountImpl implements IAccountImpl {

    @Override
    public <T extends IGetUser> void updateUser(Observable<JsonDataResponse<T>> request, final Action0 successAction, final Action1<Throwable> errorAction) {
        // Subscribing starts the request at once, and the Subscription is not returned, so the
        // caller cannot cancel it from here.
        request.compose(RxUtils.<T>normalParseSchedulers())
                .subscribe(new SimpleNetAction<T>() {
                    @Override
                    public void onSuccess(T t) {
                        IUser user = t.getUser();
                        // A response that parsed but carries no user goes to errorAction as a
                        // RuntimeException that includes t.toString(), rather than counting as
                        // success.
                        if (user != null) {
                            // The user is saved before the bus post, so a subscriber that reads
                            // AccountManager when the event arrives already sees the new user.
                            AccountManager.getInstance().save(user);
                            RxBus.get().post("update_user_info", user);
                            if (successAction != null) {
                                try {
                                    successAction.call();
                                } catch (Exception ignored) {

                                }
                            }
                        } else {
                            if (errorAction != null) {
                                try {
                                    errorAction.call(new RuntimeException("user is null! data: " + t.toString()));
                                } catch (Exception ignored) {

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (errorAction != null) {
                            try {
                                // Network and parse failures reach errorAction unchanged, and with
                                // a null errorAction they are dropped silently.
                                errorAction.call(e);
                            } catch (Exception ignored) {

                            }
                        }
                    }

                });
    }
}
