/*
 * Pairs a patient id with a list of schedule entries and an is_sure flag; the flag is a boxed
 * Boolean, so it may be null.
 */
package com.kw13.app.model.request;

import com.kw13.app.model.response.GetPatientInfo;

import java.util.List;

public class CompleteScheduleRecent {

    public String patient_id;
    public List<GetPatientInfo.ProgressSchedule> schedules;
    public Boolean is_sure;
}
