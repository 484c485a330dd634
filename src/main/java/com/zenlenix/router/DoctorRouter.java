/*
 * Groups route path strings; the nested Path class holds one constant.
 */
package com.zenlenix.router;

public class DoctorRouter {
    public static class Path {

        public static final String CONVERT_DECORATOR = "studio/convert";
    }
}
