/*
 * Holds the auto_reply text and a list of Replay entries, each with type, content, image and name.
 */
package com.kw13.app.model.bean;

import java.util.List;

public class AutoReplyBean {
    public String auto_reply;
    public List<Replay> list;

    public static class Replay {
        public String type;
        public String content;
        public String image;
        public String name;
        public static String TYPE_OFFLINE = "OfflineConsult";
        public static String TYPE_ONLINE = "OnlineConsult";
    }
}
