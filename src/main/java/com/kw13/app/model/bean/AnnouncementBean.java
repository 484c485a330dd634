/*
 * Carries an announcement's title, body text and two time strings.
 */
package com.kw13.app.model.bean;

public class AnnouncementBean {
    public String title;
    public String content;
    public String start_time;
    public String created_at;
}
