package com.obvitro.router;

import android.os.Bundle;

import java.util.Map;

public class RouterLoader extends AbstractRouterLoader<Bundle, Bundle, Router> {

    public static RouterLoader prepare() {
        return new RouterLoader();
    }

    @Override
    public RouterLoader plugin(Plugin<Bundle, Bundle> plugin) {
        super.plugin(plugin);
        return this;
    }

    @Override
    public Router load(Map config) {
        return new Router(config, plugins);
    }
}
