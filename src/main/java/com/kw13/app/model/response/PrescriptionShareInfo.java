/*
 * Plain holder of a prescription share's title, link, QR code and text.
 */
package com.kw13.app.model.response;

public class PrescriptionShareInfo {
    public String title;
    public String url;
    public String qrcode;
    public String content;
}
