/*
 * Null-tolerant collection helpers: emptiness checks, order-insensitive list comparison, in-place
 * removal by predicate, and Uri/String list conversion that gives null instead of an empty list.
 */
package com.kw13.app.extensions

import android.net.Uri

fun <E> Collection<E>?.isNotNullOrEmpty(): Boolean {
    return this != null && this.isNotEmpty()
}

@JvmName("isNotNullOrEmptyOf")
fun <E> isNotNullOrEmpty(value: Collection<E>?): Boolean = value.isNotNullOrEmpty()

fun <E> List<E>?.compareElementsTo(another: List<E>?, comparator: Comparator<E>? = null): Boolean {
    // A null list and an empty list count as equal here. The result is false only when exactly one
    // side is null or empty.
    if (isNotNullOrEmpty() != another.isNotNullOrEmpty()) {
        return false
    }
    // both null or empty
    if (!isNotNullOrEmpty()) {
        return true
    }
    if (this!!.size != another!!.size) {
        return false
    }
    // Matching runs against a copy so each matched element can be removed, which makes duplicates
    // count. For example, [1,1,2] against [1,2,2] returns false because the second 1 finds no
    // partner left.
    val anotherMutable = another.toMutableList()
    forEach { element ->
        var hasCorrespond = false
        val iterator = anotherMutable.listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (if (comparator == null) element == next else comparator.compare(element, next) == 0) {
                iterator.remove()
                hasCorrespond = true
                break
            }
        }
        if (!hasCorrespond) {
            return false
        }
    }
    return true
}

fun <E> MutableCollection<E>.removeElementIf(predicate: (E) -> Boolean): MutableCollection<E> {
    val each = iterator()
    while (each.hasNext()) {
        if (predicate.invoke(each.next())) {
            each.remove()
        }
    }
    return this
}

/**
 * Null and empty inputs both give null, never an empty list.
 */
fun List<Uri>?.toSafeString(): List<String>? = if (isNotNullOrEmpty()) mutableListOf<String>().also { newList ->
    this?.forEach {
        newList.add(it.toString())
    }
} else null

fun List<String>?.toSafeUri(): List<Uri>? = if (isNotNullOrEmpty()) mutableListOf<Uri>().also { newList ->
    this?.forEach {
        newList.add(Uri.parse(it))
    }
} else null
