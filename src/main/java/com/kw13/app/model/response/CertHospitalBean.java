/*
 * One hospital choice with its id, name, nature key and nature display name.
 */
package com.kw13.app.model.response;

import java.io.Serializable;

public class CertHospitalBean implements Serializable {
    public int id;

    public String name;
    public String nature_key;
    public String nature_name;//医院类型

}
