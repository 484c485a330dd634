package com.kw13.lib.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.kw13.lib.decorator.Decorator;

/**
 * Base of a page decorator with its own layout. After the view is created the hooks run in order: views, data,
 * listeners.
 */
public abstract class CommonDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initData();
        initListener();
    }

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initListener();
}
