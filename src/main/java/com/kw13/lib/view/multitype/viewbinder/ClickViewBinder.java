/*
 * Attaches a click listener either to one child view chosen by id or, when no id is set, through
 * the holder's one-argument setOnClickListener. It draws nothing else from its Empty item, and it
 * serves both as a list binder and as a ComboViewBinder step.
 */
package com.kw13.lib.view.multitype.viewbinder;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.view.multitype.model.Empty;

public class ClickViewBinder extends EmptyViewBinder {
    public final View.OnClickListener clickListener;
    @IdRes
    public int btnResId;

    public ClickViewBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns this so it can be chained onto the constructor, as ComboViewBinder does.
     */
    public ClickViewBinder setBtnResId(@IdRes int btnResId) {
        this.btnResId = btnResId;
        return this;
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalRVVH holder, @NonNull Empty empty) {
        // Any positive resource id targets that child; 0 or below falls back to the holder's
        // one-argument overload.
        if (btnResId>0) {
            holder.setOnClickListener(btnResId, clickListener);
        }else {
            holder.setOnClickListener( clickListener);
        }
    }

    public ClickViewBinder(@LayoutRes int layout, @NonNull View.OnClickListener clickListener) {
        super(layout);
        this.clickListener = clickListener;
    }
}
