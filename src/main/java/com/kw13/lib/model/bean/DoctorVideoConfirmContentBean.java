/*
 * Holds a doctor's name, a start time and whether that start time may be changed.
 */
package com.kw13.lib.model.bean;

public class DoctorVideoConfirmContentBean {
    public String doctor_name;
    public String start_time;
    public boolean can_change_time;
}
