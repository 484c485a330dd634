/*
 * Wraps one PrescriptionBean loaded for editing.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.PrescriptionBean;

public class EditPrescriptionDetail{
    public PrescriptionBean prescription;

}
