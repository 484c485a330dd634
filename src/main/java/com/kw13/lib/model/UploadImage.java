/*
 * Image entry built from a local path; url starts null and prescriptionId starts at 0.
 */
package com.kw13.lib.model;

public class UploadImage {
    public String path;
    public String url;
    public int prescriptionId;


    public UploadImage(String path) {
        this.path = path;
    }
}
