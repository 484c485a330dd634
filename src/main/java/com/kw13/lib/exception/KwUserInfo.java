package com.kw13.lib.exception;

import com.kw13.lib.model.IUser;

/**
 * Carries the logged-in user on a crash report (added as a suppressed exception).
 */
public class KwUserInfo extends Exception {

    public KwUserInfo(IUser user) {
        super("user id: " + user.getId() + ", name: " + user.getName() + ", doctor id: " + user.getDoctorId());
        setStackTrace(new StackTraceElement[0]);
    }
}
