/*
 * Takes the application for an init step whose body is empty, so calling it has no effect.
 */
package com.kw13.proxylib;

import android.app.Application;

public class StethoProxyImpl {
    public static void init(Application application) {
    }
}
