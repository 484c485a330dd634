/*
 * Holds a last click id and a string of page ids as two public fields.
 */
package com.kw13.lib.utils.buried;

public class WebBuriedConnectionBean {
    public String last_cid;
    public String pids;

    public WebBuriedConnectionBean(String last_cid, String pids) {
        this.last_cid = last_cid;
        this.pids = pids;
    }
}
