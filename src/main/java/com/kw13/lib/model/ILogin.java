/*
 * Contract for a login result: token, user object and user id.
 */
package com.kw13.lib.model;

public interface ILogin {
    String getToken();

    IUser getUser();

    String getUserId();
}
