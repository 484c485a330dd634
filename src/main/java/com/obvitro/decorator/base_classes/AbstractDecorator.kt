package com.obvitro.decorator.base_classes

/**
 * One decorator of an object A (e.g. an activity). Bound by its [AbstractDecorators], which
 * sets [decorated] and the back-reference [decorators].
 *
 * Compiled as its own Kotlin module (pom.xml, execution "obvitro-lib"): [decorators] is a public
 * field for Java, while Kotlin code of the app does not see it and reads a subclass's
 * getDecorators() instead.
 */
abstract class AbstractDecorator<A> {

    @Suppress("UNCHECKED_CAST")
    @JvmField
    var decorated: A = null as A

    @JvmField
    internal var decorators: AbstractDecorators<*, *, *>? = null

    open fun getDecorated(): A = decorated
}
