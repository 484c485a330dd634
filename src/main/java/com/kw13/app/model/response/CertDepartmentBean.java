/*
 * An id and name pair for one department choice.
 */
package com.kw13.app.model.response;

public class CertDepartmentBean {
    public int id;
    public String name;
}
