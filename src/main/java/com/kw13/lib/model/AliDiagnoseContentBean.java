/*
 * Serializable holder for a patient's name, age and sex, plus two free-text illness fields.
 */
package com.kw13.lib.model;

import java.io.Serializable;

public class AliDiagnoseContentBean implements Serializable {
    public String name;
    public String age;
    public String sex;
    public String illness_history;//	疾病史
    public String illness_desc;//	患者描述
}
