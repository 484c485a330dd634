/*
 * Hosts a caller-built content view inside a fixed confirm layout. setContentResLayout inflates
 * the content into a UniversalViewHolder, and onSafeViewCreated moves that holder's root into the
 * dialog's root view. The OK and cancel buttons found there dismiss the dialog before calling
 * whichever listener was set. The setters return this, so calls can be chained before showing.
 */
package com.kw13.lib.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.zenlenix.adapter.viewholder.UniversalViewHolder;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDialogFragment;

/**
 * 自定义内容再提供确认弹框
 */

public class CustomConfirmDialogF extends BaseDialogFragment {
    /**
     * Shows a caller-supplied content view holding its OK and cancel buttons. setContentResLayout
     * must be called before the view is created, because onSafeViewCreated reads contentViewHolder
     * without a null check.
     */
    public FragmentManager fragmentManager;
    public UniversalViewHolder contentViewHolder;
    public View.OnClickListener onOkListener;
    public View.OnClickListener onCancelListener;

    public CustomConfirmDialogF() {
    }

    /**
     * Gives callers the holder so they can fill in the inflated content views; it is null until
     * setContentResLayout runs.
     */
    public UniversalViewHolder getContentViewHolder() {
        return contentViewHolder;
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_confirm_custom;
    }

    /**
     * Dismisses first, then notifies; with no listener set, a click only closes the dialog.
     */
    public void onOkClick(View v) {
        dismiss();
        if (onOkListener != null) {
            onOkListener.onClick(v);
        }
    }

    public void onCancelClick(View v) {
        dismiss();
        if (onCancelListener != null) {
            onCancelListener.onClick(v);
        }
    }

    public CustomConfirmDialogF onCancelListener(View.OnClickListener onClickListener) {
        this.onCancelListener = onClickListener;
        return this;
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        View contentView = contentViewHolder.getRootView();
        // A view can have only one parent, so a root still attached from an earlier view creation
        // is detached first. It is then inserted at index 0 of the dialog's root, which must be a
        // LinearLayout, so the content sits above that layout's own children.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        ((LinearLayout) view).addView(contentView, 0);
        view.findViewById(R.id.ok_btn).setOnClickListener(this::onOkClick);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this::onCancelClick);
    }

    public CustomConfirmDialogF setContentResLayout(Context context, @LayoutRes int layoutRes) {
        this.contentViewHolder = new UniversalViewHolder(context, layoutRes);
        return this;
    }

    public CustomConfirmDialogF setOnOkListener(View.OnClickListener onClickListener) {
        this.onOkListener = onClickListener;
        return this;
    }

}
