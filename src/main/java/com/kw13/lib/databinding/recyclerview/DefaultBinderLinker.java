/*
 * Always selects the first binder, index 0, for a class registered with one binder.
 */
package com.kw13.lib.databinding.recyclerview;

import androidx.annotation.NonNull;

import me.drakeet.multitype.Linker;

public class DefaultBinderLinker<T> implements Linker<T> {
    @Override
    public int index(int position, @NonNull T firstModel) {
        return 0;
    }
}
