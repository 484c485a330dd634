/*
 * Lets an item supply its own binding variable id and layout resource.
 */
package com.kw13.lib.databinding.recyclerview;

import androidx.annotation.LayoutRes;

public interface ItemDataBindingViewModel {

    int getBRId();

    @LayoutRes
    int getLayoutId();
}
