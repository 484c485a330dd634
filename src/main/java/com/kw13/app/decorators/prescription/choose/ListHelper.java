package com.kw13.app.decorators.prescription.choose;

import java.util.ArrayList;
import java.util.List;

/** List helpers the code calls from Kotlin fragments: listOf(x) is a one-element list. */
public final class ListHelper {

    private ListHelper() {
    }

    public static <T> List<T> listOf(T element) {
        List<T> list = new ArrayList<>(1);
        list.add(element);
        return list;
    }
}
