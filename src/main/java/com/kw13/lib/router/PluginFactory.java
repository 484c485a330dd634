/*
 * Holds the shared plugin instances the router is built with, one decorators plugin and one params
 * plugin bound to the "request" node, plus a factory for params plugins on other nodes.
 */
package com.kw13.lib.router;

import com.kw13.lib.router.plugins.DecoratorsPlugin;
import com.kw13.lib.router.plugins.ParamsPlugin;

public class PluginFactory {

    public static ParamsPlugin requestPlugin = new ParamsPlugin("request");
    public static DecoratorsPlugin decoratorsPlugin = new DecoratorsPlugin();

    public static ParamsPlugin createParamsPlugin(String node){
        return new ParamsPlugin(node);
    }

    public static DecoratorsPlugin getDecoratorsPlugin(){
        return decoratorsPlugin;
    }

    public static ParamsPlugin getRequestPlugin(){
        return requestPlugin;
    }


}
