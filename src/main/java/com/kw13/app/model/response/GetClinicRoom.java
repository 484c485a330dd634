/*
 * Groups entries under clinics. Each ClinicDataBean carries clinic and room ids and a list of
 * DataBean entries, each with a doctor name, start and end time strings, and a state.
 */
package com.kw13.app.model.response;

import java.util.List;

public class GetClinicRoom {

    public List<ClinicDataBean> clinicData;

    public static class ClinicDataBean {
        public int clinic_id;
        public String name;
        public int room_id;
        public List<DataBean> data;

        public static class DataBean {
            public String doctor_name;
            public String end_time;
            public String start_time;
            public String state;
        }
    }
}
