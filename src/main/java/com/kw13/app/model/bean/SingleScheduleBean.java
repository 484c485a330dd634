/*
 * Holds one schedule slot's hours and date, plus a nested record for the appointment booked into
 * it.
 */
package com.kw13.app.model.bean;

public class SingleScheduleBean {
    public String start_hour;
    public String end_hour;
    public String now_date;
    public ApplyAppointmentBean apply_appointment;

    public static class ApplyAppointmentBean {
        public String price;
        public String patientName;
        public int id;
    }
}
