package com.obvitro.router;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * The router of an Android app: the output of a route is a Bundle (for an Intent's extras).
 */
public class Router extends AbstractRouter<Bundle, Bundle> {

    public Router(Map<String, Object> routes, List<Plugin<Bundle, Bundle>> plugins) {
        super(routes, plugins);
    }

    /** The caller's extra (may be null) is copied into the output first. */
    @Override
    protected Bundle newOutput(Bundle extra) {
        Bundle output = new Bundle();
        if (extra != null) {
            output.putAll(extra);
        }
        return output;
    }
}
