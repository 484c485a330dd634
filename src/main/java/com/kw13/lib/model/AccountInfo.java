package com.kw13.lib.model;

/**
 * The signed-in account: the token the requests carry (KwHeaders), the phone and the user.
 */
public class AccountInfo {
    private String token;
    private String phone;
    private IUser user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public IUser getUser() {
        return user;
    }

    public void setUser(IUser user) {
        this.user = user;
    }
}
