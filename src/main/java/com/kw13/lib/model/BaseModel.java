/*
 * Plain model with a message string and an integer consult id, each with a getter and setter;
 * consultId starts at 0.
 */
package com.kw13.lib.model;

public class BaseModel {

    public String msg;
    public int consultId;//会诊单

    public int getConsultId() {
        return consultId;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
