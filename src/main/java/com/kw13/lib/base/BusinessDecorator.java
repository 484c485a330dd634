/*
 * Decorator base that pairs a layout id with a data binding and an optional view model.
 * onViewInflated binds the inflated view and exposes this decorator to the layout as the decorator
 * variable. setViewModel then binds the model as vm, shows its errors as toasts and makes the
 * binding lifecycle-aware. The lifecycle overrides log through DLog, and the binding is released
 * on destroy.
 */
package com.kw13.lib.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.BR;
import com.kw13.lib.databinding.KwViewModel;
import com.kw13.lib.decorator.Decorator;

public class BusinessDecorator<T extends ViewDataBinding, VM extends KwViewModel> extends BaseDecorator implements Decorator.InstigateGetLayoutId {
    public VM viewModel;
    public T dataBinding;
    @LayoutRes
    public int layoutId;

    /**
     * The id is handed to the decorator framework through getLayoutId.
     */
    public BusinessDecorator(@LayoutRes @NonNull int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Must run after onViewInflated, because dataBinding is used without a null check here. A null
     * model still sets the lifecycle owner.
     */
    public void setViewModel(VM vm) {
        viewModel = vm;
        if (viewModel != null) {
            // Errors are shown with String.valueOf, so a null error appears as the text "null".
            viewModel.onError(this, o -> ToastUtils.show(String.valueOf(o)));
            dataBinding.setVariable(BR.vm, vm);
        }
        dataBinding.setLifecycleOwner(this);
    }

    @Override
    public void onViewInflated(@NonNull View view) {
        super.onViewInflated(view);
        // DataBindingUtil.bind returns null when the view's layout is not a data-binding layout,
        // so the decorator variable is set only when a binding exists.
        dataBinding = DataBindingUtil.bind(view);
        if (dataBinding != null) {
            dataBinding.setVariable(BR.decorator, this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.e(BusinessDecorator.class.getSimpleName(), "onCreate");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DLog.e(BusinessDecorator.class.getSimpleName(), "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        DLog.e(BusinessDecorator.class.getSimpleName(), "onDestroy");
        // The binding is released before BaseDecorator's teardown notifies the delegates.
        if (dataBinding != null) {
            dataBinding.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        DLog.e(BusinessDecorator.class.getSimpleName(), "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        DLog.e(BusinessDecorator.class.getSimpleName(), "onPause");
    }

    @Override
    public void onStop() {
        DLog.e(BusinessDecorator.class.getSimpleName(), "onStop");
        super.onStop();
    }
}
