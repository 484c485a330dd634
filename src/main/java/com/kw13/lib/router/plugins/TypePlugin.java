/*
 * Router plugin that copies a string value from the route configuration into the output Bundle
 * under the key "type", ignoring values that are not strings.
 */
package com.kw13.lib.router.plugins;

import android.os.Bundle;

import com.obvitro.router.AbstractRouter;
import com.obvitro.router.Plugin;

public class TypePlugin extends Plugin<Bundle, Bundle> {

    public TypePlugin(String node) {
        super("type");
    }

    @Override
    public void outputFor(AbstractRouter<Bundle, Bundle>.RouteContext parent, Object accumulated, Bundle currentBundle) {
        if (!(accumulated instanceof String))
            return;
        String type = (String) accumulated;
        currentBundle.putString("type", type);
    }
}
