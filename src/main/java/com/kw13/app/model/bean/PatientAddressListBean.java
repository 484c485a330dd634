package com.kw13.app.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A patient's delivery addresses: the default one and the others.
 */
public class PatientAddressListBean {
    @SerializedName("default")
    public PatientAddressInfoBean defaultX;
    public List<PatientAddressInfoBean> addresses;

    /**
     * The default address first, then the others.
     */
    public List<PatientAddressInfoBean> toPatientAddressInfoBeanList() {
        List<PatientAddressInfoBean> list = new ArrayList<>();
        if (defaultX != null) {
            list.add(defaultX);
        }
        if (addresses != null) {
            list.addAll(addresses);
        }
        return list;
    }
}
