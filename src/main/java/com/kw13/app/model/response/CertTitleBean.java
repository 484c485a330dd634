/*
 * An id and name pair for one professional title choice.
 */
package com.kw13.app.model.response;

public class CertTitleBean {
    public int id;
    public String name;
}
