package com.kw13.lib.model;

/**
 * The JSON content of a diagnosis chat message: its title and text.
 */
public class DiagnoseContentBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
