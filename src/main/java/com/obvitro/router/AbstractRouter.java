package com.obvitro.router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A loaded route table: route name -> node (a map of plugin node name -> value). For a route, each
 * plugin, in the order it was registered, gets the route's value under its node.
 * <p>
 * A route name may end in parameters, "a/b/{name}": it then matches "a/b/" followed by any text
 * (the last parameter takes the rest, "/" included), and each "{name}" in the node's string values
 * is replaced by the text it matched. A route listed as it is wins over a parameter route.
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
        if (route == null) {
            return output;
        }
        Object node = routes.get(route);
        if (node == null) {
            node = matchParameterRoute(route);
        }
        if (!(node instanceof Map)) {
            return output;
        }
        Map nodeMap = (Map) node;
        RouteContext context = new RouteContext();
        for (Plugin<I, O> plugin : plugins) {
            plugin.outputFor(context, nodeMap.get(plugin.node), output);
        }
        return output;
    }

    private Object matchParameterRoute(String route) {
        for (Map.Entry<String, Object> entry : routes.entrySet()) {
            String key = entry.getKey();
            if (key.indexOf('{') < 0) {
                continue;
            }
            Map<String, String> params = match(key.split("/"), route.split("/", -1));
            if (params != null) {
                return substitute(entry.getValue(), params);
            }
        }
        return null;
    }

    private static Map<String, String> match(String[] pattern, String[] path) {
        if (path.length < pattern.length) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            boolean last = i == pattern.length - 1;
            if (p.startsWith("{") && p.endsWith("}")) {
                String value = path[i];
                if (last) {
                    StringBuilder rest = new StringBuilder(path[i]);
                    for (int j = i + 1; j < path.length; j++) {
                        rest.append('/').append(path[j]);
                    }
                    value = rest.toString();
                }
                params.put(p, value);
            } else if (!p.equals(path[i]) || (last && path.length != pattern.length)) {
                return null;
            }
        }
        return params;
    }

    private static Object substitute(Object value, Map<String, String> params) {
        if (value instanceof String) {
            String s = (String) value;
            for (Map.Entry<String, String> p : params.entrySet()) {
                s = s.replace(p.getKey(), p.getValue());
            }
            return s;
        }
        if (value instanceof Map) {
            // LinkedHashMap: the decorators' configFor casts their config to HashMap
            LinkedHashMap<Object, Object> copy = new LinkedHashMap<>();
            for (Object o : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) o;
                copy.put(e.getKey(), substitute(e.getValue(), params));
            }
            return copy;
        }
        if (value instanceof List) {
            ArrayList<Object> copy = new ArrayList<>();
            for (Object o : (List) value) {
                copy.add(substitute(o, params));
            }
            return copy;
        }
        return value;
    }

    /** The walk of one route, handed to each plugin (a plugin may hand it on, e.g. to a configFor). */
    public class RouteContext {
    }
}
