package com.kw13.lib.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.kw13.lib.decorator.Decorator;

/**
 * Like CommonDecorator, for pages whose initView needs neither the view nor the saved state.
 */
public abstract class NormalDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();
}
