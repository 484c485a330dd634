/*
 * Search result holding two independent lists, patients and prescriptions; nothing links them
 * here.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.bean.PrescriptionBean;

import java.util.List;

public class SearchPrespHistories {
    public List<PatientBean> patients;

    public List<PrescriptionBean> prescriptions;

}
