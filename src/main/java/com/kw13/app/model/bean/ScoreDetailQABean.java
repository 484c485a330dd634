/*
 * Wraps one notifies record carrying a price, content and a_content text, credit and creation
 * time, with no behavior.
 */
package com.kw13.app.model.bean;

/**
 * A/Q提问积分相关实体类
 */

public class ScoreDetailQABean {

    public NotifiesBean notifies;

    public static class NotifiesBean {
        public int id;
        public String type;
        public String price;
        public String content;
        public String a_content;
        public String created_at;
        public String credit;
    }
}
