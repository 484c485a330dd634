package com.obvitro.router;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects plugins, then loads a route table. Also holds the helpers for YAML's single-key maps
 * ("tuples", e.g. {@code - TabLayoutDecorator: {active: 1}}).
 */
public abstract class AbstractRouterLoader<I, O, R extends AbstractRouter<I, O>> {

    public final List<Plugin<I, O>> plugins = new ArrayList<>();

    /** True for a map with exactly one entry. */
    public static boolean isTuple(Object o) {
        return o instanceof Map && ((Map) o).size() == 1;
    }

    /** The single entry of a tuple, or null when o is no tuple. */
    public static Map.Entry<String, Object> tuple(Object o) {
        if (!isTuple(o)) {
            return null;
        }
        return (Map.Entry<String, Object>) ((Map) o).entrySet().iterator().next();
    }

    /** Plugins run in the order they are added. */
    public AbstractRouterLoader<I, O, R> plugin(Plugin<I, O> plugin) {
        plugins.add(plugin);
        return this;
    }

    /** @param config route -> node; null gives a router that knows no route. */
    public abstract R load(Map config);
}
