package com.obvitro.decorator.exception;

/** No bound decorator answers a query that needs one. */
public class DecoratorNotFoundException extends RuntimeException {

    public DecoratorNotFoundException() {
        super();
    }
}
