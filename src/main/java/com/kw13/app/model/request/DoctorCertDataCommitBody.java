/*
 * Plain holder of profile fields. Unlike DoctorCertRequestBean, it keeps the hospital, title and
 * department ids as strings, while the region ids stay ints.
 */
package com.kw13.app.model.request;

import java.util.ArrayList;

public class DoctorCertDataCommitBody {
    public String name;
    public String avatar;
    public String sex;
    public String hospital_id;
    public String hospital;
    public String professional_title_id;
    public String department_id;
    public String description;
    public int province_id;
    public int city_id;
    public int zone_id;
    public ArrayList<Integer> skills;
}
