/*
 * Wraps a CommitDoctorCertBean under a single field named data.
 */
package com.kw13.app.model.request;

public class CommitDoctorCertBody {
    public CommitDoctorCertBean data;
}
