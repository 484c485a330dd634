/*
 * Plain holder of schedule share data: link, title, QR code, image URL, pids and the mnpg fields.
 */
package com.kw13.app.model.response;

import java.util.List;

public class ScheduleShareInfo {

    public String qrcode;
    public String url;
    public String title;
    public String share_image_url;
    public List<Integer> pids;
    public String mnpg_id;
    public String mnpg_path;
}
