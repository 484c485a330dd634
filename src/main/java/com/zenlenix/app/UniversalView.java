/*
 * Holds one root view and finds its children by id through a cache, so repeated getter and setter
 * calls avoid walking the hierarchy again. bindRootView stores the root and tags it with this
 * holder, so code holding only the View can get the holder back via getTag. Every id-based helper
 * goes through getView, so a root must be bound before any of them is called. The casts fail at
 * runtime if an id names a view of another type.
 */
package com.zenlenix.app;

import android.graphics.Bitmap;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlenix.imageloader.ImageLoader;

/**
 * 通用视图聚合封装
 */

public class UniversalView {

    public View rootView;
    /**
     * Maps each view id to the child found for it under rootView.
     */
    public SparseArray<View> viewCache = new SparseArray<>();

    public UniversalView() {

    }

    public UniversalView(@NonNull View rootView) {
        this.bindRootView(rootView);
    }

    public void bindRootView(@NonNull View rootView) {
        this.rootView = rootView;
        // The tag lets an existing holder be fetched from its view instead of being built again.
        this.rootView.setTag(this);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Trims the shown text, so "  ab " returns "ab"; an id that is not a TextView throws
     * ClassCastException.
     */
    public String getText(int id) {
        return ((TextView) getView(id)).getText().toString().trim();
    }

    /**
     * The cast is unchecked and yields whatever type the caller expects. A lookup that finds
     * nothing stores null, and SparseArray.get returns null for that entry too, so the id is
     * searched again on every call.
     */
    public <T extends View> T getView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }

    public boolean isCheck(int id) {
        return ((CompoundButton) getView(id)).isChecked();
    }

    public boolean isEnable(int id) {
        return getView(id).isEnabled();
    }

    public void loadImage(int id, String url) {
        ImageView view = getView(id);
        ImageLoader.get(view)
                .fit()
                .centerInside()
                .load(url)
                .into(view);
    }

    public void setBackground(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
    }

    public void setCheck(int id, boolean rightChecked) {
        ((CompoundButton) getView(id)).setChecked(rightChecked);
    }

    public void setEnable(int id, boolean enable) {
        getView(id).setEnabled(enable);
    }

    public void setHtmlText(int id, String value) {
        // null and empty input both end up as empty text.
        if (value == null || value.length() <= 0) {
            value = "";
        }
        TextView view = getView(id);
        view.setText(Html.fromHtml(value));
    }

    public void setImageBitmap(int id, Bitmap bm) {
        ImageView view = getView(id);
        view.setImageBitmap(bm);
    }

    public void setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
    }

    public void setOnCheckedChangeListener(int id, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        CompoundButton view = getView(id);
        view.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * This overload listens on the root itself rather than on a child.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        rootView.setOnClickListener(onClickListener);
    }

    public void setOnClickListener(int id, View.OnClickListener onClickListener) {
        getView(id).setOnClickListener(onClickListener);
    }

    public void setRadioCheck(int id, boolean rightChecked) {
        ((RadioButton) getView(id)).setChecked(rightChecked);
    }

    public void setText(int id, CharSequence value) {
        // A null value is shown as empty text instead of being passed to setText.
        if (value == null || value.length() <= 0) {
            value = "";
        }
        TextView view = getView(id);
        view.setText(value);
    }

    public void setTextColor(int id, int color) {
        TextView view = getView(id);
        view.setTextColor(color);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setVisible(int id, boolean visible) {
        // false maps to GONE, so the view also gives up its layout space rather than just turning
        // invisible.
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisible(boolean show, int... ids) {
        for (int id : ids) {
            setVisible(id, show);
        }
    }
}
