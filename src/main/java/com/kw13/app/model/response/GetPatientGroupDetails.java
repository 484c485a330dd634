/*
 * Holds a group id, kept as a String, and that group's PatientBean list, with plain getters and
 * setters.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.PatientBean;

import java.util.List;

public class GetPatientGroupDetails {

    public String groupId;
    public List<PatientBean> patients;

    public String getGroupId() {
        return groupId;
    }

    public List<PatientBean> getPatients() {
        return patients;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPatients(List<PatientBean> patients) {
        this.patients = patients;
    }
}
