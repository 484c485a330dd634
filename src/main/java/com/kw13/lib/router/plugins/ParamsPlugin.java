/*
 * Router plugin that copies a map of route parameters into a child Bundle, stored in the output
 * under node, such as "request" for the shared instance.
 */
package com.kw13.lib.router.plugins;

import android.os.Bundle;

import com.obvitro.router.AbstractRouter;
import com.obvitro.router.Plugin;

import java.util.HashMap;
import java.util.Map;

public class ParamsPlugin extends Plugin<Bundle, Bundle> {

    public ParamsPlugin(String node) {
        super(node);
    }

    @Override
    public void outputFor(AbstractRouter<Bundle, Bundle>.RouteContext parent, Object accumulated, Bundle currentBundle) {
        if (!(accumulated instanceof Map))
            return;
        Map params = (HashMap) accumulated;
        Bundle paramsBundle = new Bundle();
        // Entries are cast to String keys and values, so each parameter lands in the child Bundle
        // as a string.
        for (Object s : params.entrySet()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) s;
            paramsBundle.putString(entry.getKey(), entry.getValue());
        }
        currentBundle.putBundle(node, paramsBundle);
    }
}
