/*
 * Carries the fields of a new patient's address entry, with the region given as three integer ids.
 */
package com.kw13.app.model.bean;

public class AddPatientAddressInfoModel {
    public String name;     //  姓名
    public String age;      //  年龄
    public String phone;    //  电话
    public String sex;      //  性别:F:女，M:男
    public int province_id;
    public int city_id;
    public int zone_id;
    public String address;  //	详细地址

}
