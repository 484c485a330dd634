/*
 * Adds data binding to the base fragment: the layout inflated by the parent is bound, the fragment
 * is exposed to it as the decorator variable, and a view model can be attached later, with its
 * errors shown as toasts.
 */
package com.kw13.lib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.BR;
import com.kw13.lib.databinding.KwViewModel;

public abstract class DataBindFragment<T extends ViewDataBinding, VM extends KwViewModel> extends BusinessFragment {
    public T dataBinding;
    public VM viewModel;

    @Override
    public View onSafeCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onSafeCreateView(inflater, container, savedInstanceState);
        // bind returns null when the layout is not a data-binding layout; in that case no
        // variables are set.
        dataBinding = DataBindingUtil.bind(root);
        if (dataBinding != null) {
            dataBinding.setVariable(BR.decorator, this);
        }
        return root;
    }

    @Override
    public void onSafeDestroy() {
        super.onSafeDestroy();
        if (dataBinding != null) {
            dataBinding.unbind();
        }
    }

    /**
     * Call only after the view is created, because dataBinding is used without a null check. A
     * null vm still sets the lifecycle owner.
     */
    public void setViewModel(VM vm) {
        this.viewModel = vm;
        if (vm != null) {
            vm.onError(this, e -> ToastUtils.show(String.valueOf(e)));
            dataBinding.setVariable(BR.vm, vm);
        }
        dataBinding.setLifecycleOwner(this);
    }
}
