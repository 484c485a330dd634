/*
 * Serializable record of a person's name, sex and age, all kept as strings.
 */
package com.kw13.lib.model.bean;

import java.io.Serializable;

public class PatientInquiryFollowUpContentBean implements Serializable {
    public String name;
    public String sex;
    public String age;
}
