package com.kw13.lib.account;

import com.zenlenix.network.JsonDataResponse;
import com.kw13.lib.model.IGetUser;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public interface IAccountImpl {
    <T extends IGetUser> void updateUser(Observable<JsonDataResponse<T>> request, Action0 successAction, Action1<Throwable> errorAction);
}
