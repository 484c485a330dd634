/*
 * Holds lists of date and time options, each a name plus a selected flag. DateBean and TimeBean
 * are non-static inner classes, so creating one needs an enclosing instance.
 */
package com.kw13.lib.model;

import java.util.ArrayList;

public class SelectConditionDateBean {
   public ArrayList<DateBean> dates;
    public ArrayList<TimeBean> times;

    public class DateBean {
        public String name;
        public boolean selected;
    }

    public class TimeBean {
        public String name;
        public boolean selected;
    }
}
