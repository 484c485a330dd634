/*
 * Exposes its doctor field through IGetUser, so code that asks for an IUser receives this
 * DoctorBean.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.DoctorBean;
import com.kw13.lib.model.IGetUser;
import com.kw13.lib.model.IUser;

public class GetDoctorInfo implements IGetUser {

    public DoctorBean doctor;

    @Override
    public IUser getUser() {
        // Returns the same reference, or null if doctor was never set.
        return doctor;
    }
}
