/*
 * Adds nothing to LoadMoreDecorator and behaves exactly like it under its own class name.
 */
package com.kw13.lib.decorators;

public class OrderLoadMoreDecorator extends LoadMoreDecorator {}
