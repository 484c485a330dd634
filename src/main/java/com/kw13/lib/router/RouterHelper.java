/*
 * Builds one shared Router lazily from the Kryo asset router.yaml.kryo and turns route names into
 * output Bundles. The first outputFor call creates the router with the decorators and request
 * plugins, and later calls reuse the static instance.
 */
package com.kw13.lib.router;

import android.content.Context;
import android.os.Bundle;

import com.obvitro.router.Router;
import com.obvitro.router.RouterLoader;

public class RouterHelper {
    public static final String ROUTER_CONFIG_FILE = "router.yaml.kryo";

    public static Router router;

    public static Bundle outputFor(Context context,String route){
        return outputFor(context,route,null);
    }

    public static Bundle outputFor(Context context,String route,Bundle extra){
        if (router == null){
            // Locking on the class keeps two first callers from each building a router.
            synchronized (RouterHelper.class){
                if (router == null){
                    router = createRouter(context);
                }
            }
        }
        return router.outputFor(route,extra);
    }

    public static Router createRouter(Context context){
       return RouterLoader.prepare()
                .plugin(PluginFactory.getDecoratorsPlugin())
                .plugin(PluginFactory.getRequestPlugin())
                .load(Assets.loadHashMap(context,ROUTER_CONFIG_FILE));
    }
}
