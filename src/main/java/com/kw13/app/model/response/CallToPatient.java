/*
 * Holds a single number string returned for calling a patient.
 */
package com.kw13.app.model.response;

public class CallToPatient {
    public String number;
}
