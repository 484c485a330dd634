package com.kw13.app.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A schedule's detail: the schedule itself, where it takes place and the patients who booked it.
 */
public class GetScheduleBean {
    public Schedule schedule;
    public String clinic_name;
    public String room_name;
    public List<ScheduleBean.XPatientBean> patient = new ArrayList<>();

    public static class Schedule {
        public int id;
        /** "Offline", "Online", … */
        public String type;
        public String date;
        public String price;
        public int scheduleNumber;
        public int appointNumber;
        public String address;
        public String comment;
        public String end_time;
        /** "complete" once the schedule is over */
        public String execute_state;
        public int people_count;
    }
}
