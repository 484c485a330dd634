package com.kw13.lib.model;

/**
 * A response that carries the user (the doctor's info).
 */
public interface IGetUser {
    IUser getUser();
}
