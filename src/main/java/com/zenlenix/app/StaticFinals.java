/*
 * Time spans counted in milliseconds: SECONDS is 1000, so a minute is 60000 and a day is 86400000.
 */
package com.zenlenix.app;

public class StaticFinals {
    public static final long SECONDS = 1000;
    public static final long SEC_PER_MIN = 60 * SECONDS;
    public static final long SEC_PER_HOUR = 60 * SEC_PER_MIN;
    public static final long SEC_PER_DAY = 24 * SEC_PER_HOUR;

}
