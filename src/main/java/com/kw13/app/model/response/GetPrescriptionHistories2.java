/*
 * Prescription history grouped by patient: each entry pairs a patient's basic data with a
 * comma-separated string of prescription ids, and getCount reports how many ids that string holds.
 */
package com.kw13.app.model.response;

import com.zenlenix.utils.SafeValueUtils;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GetPrescriptionHistories2 {


    public List<PatientHistoriesBean> histories;

    public static class PatientHistoriesBean {

        public PatientData patientData;

        public String prescriptionIds;



        public int getPatientId() {
            return SafeValueUtils.toInt(patientData.patient_id);
        }

        public String getPatientName() {
            return patientData.name;
        }

        @Expose(serialize = false, deserialize = false)
        public String[] idArray;

        /**
         * Example: "12,15,20" splits into three ids and returns 3.
         */
        public int getCount() {
            if (idArray == null) {
                idArray = prescriptionIds.split(",");
            }

            return idArray.length;
        }
    }


    public static class PatientData {

        public String name;
        public String sex;
        public int patient_age;
        public String patient_id;
    }


}
