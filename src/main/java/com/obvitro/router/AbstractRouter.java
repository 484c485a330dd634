package com.obvitro.router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A loaded route table: route name -> node (a map of plugin node name -> value). For a route, each
 * plugin, in the order it was registered, gets the route's value under its node.
 */
public abstract class AbstractRouter<I, O> {

    public final Map<String, Object> routes;
    public final List<Plugin<I, O>> plugins;

    public AbstractRouter(Map<String, Object> routes, List<Plugin<I, O>> plugins) {
        this.routes = routes != null ? routes : Collections.<String, Object>emptyMap();
        this.plugins = new ArrayList<>(plugins);
    }

    /** A fresh output for one lookup, holding what the caller handed in. */
    protected abstract O newOutput(I extra);

    /**
     * Walks the plugins over the route's node. An unknown route, or a route whose node is not a
     * map, gives the output with nothing added.
     */
    public O outputFor(String route, I extra) {
        O output = newOutput(extra);
        Object node = routes.get(route);
        if (!(node instanceof Map)) {
            return output;
        }
        Map nodeMap = (Map) node;
        RouteContext context = new RouteContext(route, nodeMap);
        for (Plugin<I, O> plugin : plugins) {
            plugin.outputFor(context, nodeMap.get(plugin.node), output);
        }
        return output;
    }

    /** The route being walked, handed to each plugin. */
    public class RouteContext {
        public final String route;
        public final Map node;

        public RouteContext(String route, Map node) {
            this.route = route;
            this.node = node;
        }
    }
}
