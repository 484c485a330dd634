/*
 * Bottom sheet with a non-cyclic wheel that lists the sex labels from resources and picks between
 * two values. show stores the current value and a listener. onOpen moves the wheel to match that
 * value. Confirm maps the wheel position back to a value, reports it and closes. The mapping
 * treats the array's first entry as the first literal and every other entry as the second.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.widget.wheel.WheelView;
import com.zenlenix.widget.wheel.adapters.ArrayWheelAdapter;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;

public class SexDialogF extends BaseDialogFragment {
    /**
     * This default is used when show is never called with a value.
     */
    public String sex = "男";

    public OnSexChangeListener sexChangeListener;

    @BindView(R2.id.sex_wheel)
    public WheelView sexWheel;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_sex;
    }

    @Override
    public void onSafeViewCreated(View rootView, Bundle savedInstanceState) {
        super.onSafeViewCreated(rootView, savedInstanceState);
        setupWheel();
    }

    private void setupWheel() {
        sexWheel.setCyclic(false);
        // Text color and size are taken from resources and applied through the adapter, not the
        // wheel.
        String[] sexList = getResources().getStringArray(R.array.labels_sex);
        ArrayWheelAdapter<String> mAdapter = new ArrayWheelAdapter<>(getContext(), sexList);
        mAdapter.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black));
        mAdapter.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_l));
        sexWheel.setViewAdapter(mAdapter);
    }

    @Override
    public void setWindowLayout(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onOpen() {
        // Any value other than the first literal, null included, selects item 1. For example,
        // show(fm, "女", l) opens on the second row.
        sexWheel.setCurrentItem("男".equals(sex) ? 0 : 1);
    }

    @OnClick(R2.id.confirm_btn)
    public void onConfirmClick(View v) {
        if (sexChangeListener != null) {
            // Item 0 reports the first literal and every other index reports the second, so a
            // longer array would fold all later rows into the second value.
            int index = sexWheel.getCurrentItem();
            sexChangeListener.onSexChange(index == 0 ? "男" : "女");
        }
        // The dialog dismisses even when no listener is set.
        dismiss();
    }

    public void show(FragmentManager fm, String sex, OnSexChangeListener sexChangeListener) {
        this.sex = sex;
        this.sexChangeListener = sexChangeListener;
        super.show(fm);
    }

    public interface OnSexChangeListener {
        void onSexChange(String sex);
    }
}
