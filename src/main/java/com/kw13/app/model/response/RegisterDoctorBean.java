/*
 * Holds a single id, kept as a String even when numeric.
 */
package com.kw13.app.model.response;

public class RegisterDoctorBean {

    /**
     * id : 1
     */

    public String id;
}
