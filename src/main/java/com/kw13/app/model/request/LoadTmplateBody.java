/*
 * Holds an int array of ids, and the constructor stores the given array itself without copying it.
 */
package com.kw13.app.model.request;

public class LoadTmplateBody {
    public int[] ids;

    public LoadTmplateBody(int[] ids) {
        this.ids = ids;
    }
}
