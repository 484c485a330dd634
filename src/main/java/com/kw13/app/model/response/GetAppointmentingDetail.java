/*
 * Holds one appointment application, a list of state entries and a total_process count. It also
 * declares two standalone nested shapes, CTCBean and CtcBeanddd. ApplyAppointmentBeanddd can copy
 * part of itself into the Params object of PatientAccordScheduleDoctorGiveNumDecorator, and can
 * test its type string.
 */
package com.kw13.app.model.response;

import com.kw13.app.decorators.patient.PatientAccordScheduleDoctorGiveNumDecorator;

import java.util.List;

public class GetAppointmentingDetail {

    public ApplyAppointmentBeanddd apply_appointment;
    public List<StatesBeanddd> states;
    public int total_process;

    public static class ApplyAppointmentBeanddd {
        public String type;
        public int pay_id;

        public String created_at;
        public String patient_name;
        public String address;
        public String price;
        public String patient_avatar;

        public int schedule_id;
        public String state;
        public String doctor_name;
        public String remark;
        public String refuse_reason;
        public String updated_at;
        public String handling_type;

        public int id;

        public String deleted_at;

        public String number;
        public String doctor_avatar;
        public String o_patient_name;
        public String appointment_time;
        public int patient_age;
        public int doctor_id;
        public int patient_id;

        public String patient_sex;
        public String ali_patient_diagnose;
        public String ctc_state;
        public int ctc_id;

        /**
         * Builds a fresh Params on each call from four fields only: patient_id, patient_name, id
         * (stored as appointmentId) and price. Every other field of this bean is left out, and
         * price stays a String.
         */
        public PatientAccordScheduleDoctorGiveNumDecorator.Params convert() {
            PatientAccordScheduleDoctorGiveNumDecorator.Params params = new PatientAccordScheduleDoctorGiveNumDecorator.Params();
            params.patientId = patient_id;
            params.patientName = patient_name;
            params.appointmentId = id;
            params.price = price;
            return params;
        }

        public Boolean isAliHealthy() {
            // Calls equals on the literal rather than on type, so a null type gives false instead
            // of throwing. The result is boxed into a Boolean.
            return "AliHealthy".equals(type);
        }
    }

    public static class StatesBeanddd {
        public String title;
        public String content;
        public String created_at;
        public String comment;
    }


    public static class CTCBean {
        public String updated_at;
        public String description;
        public String address;
        public String phone;
        public String sex;
        public String created_at;
        public String name;
        public String state;
        public int id;
        public String age;
        public List<String> images;
    }


    /**
     * Differs from CTCBean only in field types. Here age is an int and images a List<?>, and
     * description and address are Object, where CTCBean uses a String age, a List<String> and
     * String fields.
     */
    public static class CtcBeanddd {
        public String updated_at;
        public Object description;
        public Object address;
        public String phone;
        public String sex;
        public String created_at;
        public String name;
        public String state;
        public int id;
        public int age;
        public List<?> images;


    }
}
