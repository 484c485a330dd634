/*
 * Inflates a ViewDataBinding without naming its class, by reading the binding class from the
 * receiver's generic superclass and calling that class's static inflate method through reflection.
 * Every overload goes through withGenericBindingClass. It either uses the given type-argument
 * index or tries indices from zero upward until an inflate call succeeds.
 */
package com.kw13.app.extensions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import java.lang.reflect.ParameterizedType

/**
 * Only the direct superclass is inspected. A non-parameterized superclass, or a position past the
 * last type argument, throws IllegalArgumentException. The cast is unchecked, so a non-binding
 * class is returned as is and fails only later, at getMethod.
 */
fun <VB : ViewDataBinding> Any.findGenericBindingClass(position: Int): Class<VB> {
    val superClass = javaClass.genericSuperclass
    if (superClass is ParameterizedType) {
        if (position < superClass.actualTypeArguments.size) {
            return superClass.actualTypeArguments[position] as Class<VB>
        }
    }
    throw IllegalArgumentException("没有ViewDataBinding的泛型")
}

fun <VB : ViewDataBinding> inflateBinding(
    clazz: Class<VB>,
    layoutInflater: LayoutInflater
): VB {
    // Calls the static inflate(LayoutInflater) with a null receiver; a class without it throws
    // NoSuchMethodException, which the index search relies on.
    return clazz.getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, layoutInflater) as VB
}

fun <VB : ViewDataBinding> Any.inflateBindingWithGeneric(layoutInflater: LayoutInflater): VB {
    return withGenericBindingClass<VB>(this) { clazz ->
        inflateBinding(clazz, layoutInflater)
    }
}

fun <VB : ViewDataBinding> withGenericBindingClass(
    any: Any,
    position: Int? = null,
    block: (Class<VB>) -> VB
): VB {
    if (position == null) {
        var i = 0
        // Example: for Base<String, ItemBinding>, index 0 gives String, getMethod throws
        // NoSuchMethodException, and index 1 is then inflated. The loop ends with
        // IllegalArgumentException once the index passes the type-argument count.
        while (true) {
            try {
                return block(any.findGenericBindingClass(i))
            } catch (e: NoSuchMethodException) {
                i++
            }
        }
    } else {
        return block(any.findGenericBindingClass(position))
    }
}

fun <VB : ViewDataBinding> inflateBinding(
    clazz: Class<VB>,
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
): VB {
    // Boolean::class.java is the primitive boolean class, so the lookup matches a method taking
    // (LayoutInflater, ViewGroup, boolean).
    return clazz.getMethod(
        "inflate",
        LayoutInflater::class.java,
        ViewGroup::class.java,
        Boolean::class.java
    )
        .invoke(null, layoutInflater, parent, attachToParent) as VB
}

/**
 * @param: position 为null时则遍历 泛型数组
 */
fun <VB : ViewDataBinding> Any.inflateBindingWithGeneric(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
    position: Int? = null
): VB {
    return withGenericBindingClass<VB>(this, position) { clazz ->
        inflateBinding(clazz, layoutInflater, parent, attachToParent)
    }
}

/**
 * The parent supplies the context and is passed to inflate, but the view is not attached to it.
 */
fun <VB : ViewDataBinding> Any.inflateBindingWithGeneric(parent: ViewGroup): VB =
    inflateBindingWithGeneric(LayoutInflater.from(parent.context), parent, false, null)

fun <VB : ViewDataBinding> Any.inflateBindingWithGeneric(
    parent: ViewGroup,
    attachToParent: Boolean,
    position: Int? = null
): VB =
    inflateBindingWithGeneric(LayoutInflater.from(parent.context), parent, attachToParent, position)
