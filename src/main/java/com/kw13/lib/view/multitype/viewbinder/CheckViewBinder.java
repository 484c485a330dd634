/*
 * Binds a CheckData item to a toggle image found by id, using ViewBinderUtils. The id defaults to
 * R.id.btn_switch. A layout can be given so this class acts as a standalone list binder; without
 * one it serves as a binding step inside ComboViewBinder.
 */
package com.kw13.lib.view.multitype.viewbinder;

import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.R;
import com.kw13.lib.view.multitype.ViewBinderUtils;
import com.kw13.lib.view.multitype.model.CheckData;

public class CheckViewBinder extends CommonBaseViewBinder<CheckData> {

    public OnCheckListener onCheckListener;

    @IdRes
    public final int btnResId;

    /**
     * Calls the no-argument base constructor, so layoutId stays 0. ComboViewBinder.check creates
     * it this way and calls only onBindViewHolder on it.
     */
    public CheckViewBinder(@NonNull OnCheckListener onCheckListener) {
        btnResId = R.id.btn_switch;
        this.onCheckListener = onCheckListener;
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalRVVH holder, @NonNull CheckData data) {
        // The view found by btnResId must be an ImageView, otherwise this cast throws
        // ClassCastException.
        ViewBinderUtils.bindCheckView((ImageView) holder.getView(btnResId),data,onCheckListener);
    }

    public interface OnCheckListener{
        void onChecked(boolean checked);
    }

    public CheckViewBinder(@LayoutRes int layout,@NonNull OnCheckListener listener) {
        this(layout, R.id.btn_switch,listener);
    }

    public CheckViewBinder(@LayoutRes int layout,@IdRes int btnResId,@NonNull OnCheckListener onCheckListener) {
        super(layout);
        this.btnResId = btnResId;
        this.onCheckListener = onCheckListener;
    }
}
