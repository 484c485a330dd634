/*
 * Shows a cyclic wheel picker inside a dialog and passes the chosen item to a callback. The caller
 * sets the callback with setCallBack and then calls show, which stores the item list and the start
 * index. When the view is created, initWheel turns each item's name into a wheel entry, and onOpen
 * scrolls the wheel to the start index. The confirm button maps the wheel's current position back
 * to the same index in items, while cancel only dismisses.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.interfaces.Callback1;
import com.zenlenix.widget.wheel.WheelView;
import com.zenlenix.widget.wheel.adapters.ArrayWheelAdapter;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.model.WheelBaseBean;

import java.util.List;

public class WheelDialogF<T extends WheelBaseBean> extends BaseDialogFragment {
    @BindView(R2.id.wheel)
    public WheelView wheel;

    /**
     * Must be non-null by the time the view is created, because entry i on the wheel is
     * items.get(i).name and wheel positions index this list directly.
     */
    public List<T> items;
    public int initialIndex = 0;
    public Callback1<T> callback;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_universal_wheel;
    }

    @Override
    public void setWindowLayout(Window window) {
        setDialogLayout(0);
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        initWheel();
    }

    public void show(FragmentManager fm, List<T> items, int initialIndex) {
        super.show(fm);
        // These are assigned after super.show, and initWheel reads them only once the view is
        // created, so they must already be set by then.
        this.items = items;
        this.initialIndex = initialIndex;
    }

    public WheelDialogF<T> setCallBack(@NonNull Callback1<T> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onOpen() {
        wheel.setCurrentItem(initialIndex);
    }

    private void initWheel() {
        // With cyclic on, scrolling past the last name wraps round to the first.
        wheel.setCyclic(true);
        String[] nameList = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            nameList[i] = items.get(i).name;
        }
        wheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), nameList));
    }

    @OnClick(R2.id.confirm_btn)
    public void confirmOnclick() {
        int i = wheel.getCurrentItem();
        // callback must have been set through setCallBack beforehand. Example: with three items
        // and the wheel resting on position 2, items.get(2) is passed to the callback.
        callback.call(items.get(i));
        dismiss();
    }


    @OnClick(R2.id.cancel_show)
    public void cancelOnclick() {
        dismiss();
    }

}
