/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.kw13.app;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.kw13.app.permission.JPUSH_MESSAGE";
    }
}
