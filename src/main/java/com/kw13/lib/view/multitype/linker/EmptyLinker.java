/*
 * Picks which of several binders registered for the Empty class draws an item, using the item's
 * own type field.
 */
package com.kw13.lib.view.multitype.linker;

import androidx.annotation.NonNull;

import com.kw13.lib.view.multitype.model.Empty;

import me.drakeet.multitype.Linker;

public class EmptyLinker implements Linker<Empty> {
    @Override
    public int index(int position, @NonNull Empty data) {
        // The returned value indexes the binders linked to Empty, so type must lie within their
        // count. For example, new Empty(1) selects the second binder.
        return data.type;
    }
}
