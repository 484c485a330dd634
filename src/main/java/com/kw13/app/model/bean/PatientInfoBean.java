package com.kw13.app.model.bean;

/**
 * A patient found by phone: id, name and phone; phoneEtShow is the phone as the input field shows
 * it.
 */
public class PatientInfoBean {
    public String id;
    public String name;
    public String phone;
    public String phoneEtShow;
}
