/*
 * Holder whose @SerializedName annotations map JSON keys onto different field names, so the Java
 * names may change but the keys must not; prescription_id must parse as an int.
 */
package com.kw13.app.model.response;

import com.google.gson.annotations.SerializedName;

public class SecretShareInfo {

    @SerializedName("secret_pr_prescription_qrcode")
    public String qrcode;
    @SerializedName("secret_pr_prescription_url")
    public String url;
    @SerializedName("prescription_id")
    public int pid;
    @SerializedName("prescription_name")
    public String prescription_name;
    @SerializedName("doctor_name")
    public String doctor_name;
}
