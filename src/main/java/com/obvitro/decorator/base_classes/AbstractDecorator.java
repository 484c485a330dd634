package com.obvitro.decorator.base_classes;

/**
 * One decorator of an object A (e.g. an activity). Bound by its {@link AbstractDecorators}, which
 * sets {@link #decorated} and the back-reference {@link #decorators}.
 */
public abstract class AbstractDecorator<A> {

    protected A decorated;
    protected AbstractDecorators decorators;

    public A getDecorated() {
        return decorated;
    }
}
