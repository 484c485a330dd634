/*
 * Same four share fields as PrescriptionShareInfo, plus a doctor name.
 */
package com.kw13.app.model.response;

public class PrescriptionWechatShareInfo {
    public String title;
    public String url;
    public String qrcode;
    public String content;
    public String doctor_name;
}
