package com.obvitro.router;

/**
 * Reads one node of a route (the value stored under {@link #node}) and writes what it means into
 * the router's output.
 */
public abstract class Plugin<I, O> {

    public final String node;

    public Plugin(String node) {
        this.node = node;
    }

    /**
     * @param parent      the route being walked
     * @param accumulated the route's value under {@link #node}, null when the route has none
     * @param current     the output being built
     */
    public abstract void outputFor(AbstractRouter<I, O>.RouteContext parent, Object accumulated, O current);
}
