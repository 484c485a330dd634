/*
 * Defers building a sub-layout: inflate finds the ViewStub by stubId, inflates it and binds the
 * result as root, so the inherited id helpers work on it. show and hide do nothing before that.
 * Subclasses fill the views in update.
 */
package com.zenlenix.app;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;

/**
 * 通用视图聚合封装，通过ViewStub延迟初始化
 */

public abstract class UniversalViewStub<Data> extends UniversalView {

    @IdRes
    public final int stubId;
    public View inflatedView;
    public boolean inflatedFlag;

    public UniversalViewStub(@IdRes int stubId) {
        this.stubId = stubId;
    }

    public UniversalViewStub<Data> hide() {
        if (inflatedView != null) {
            inflatedView.setVisibility(View.GONE);
        }
        return this;
    }

    public UniversalViewStub<Data> inflate(View parentView) {
        ViewStub contentViewStub = parentView.findViewById(stubId);
        // If no stub with stubId is found under the parent, nothing changes and inflatedFlag keeps
        // its value.
        if (contentViewStub != null) {
            inflatedView = contentViewStub.inflate();
            bindRootView(inflatedView);
            inflatedFlag = true;
        }
        return this;
    }

    public boolean inflated() {
        return inflatedFlag;
    }

    public UniversalViewStub<Data> show() {
        if (inflatedView != null) {
            inflatedView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public Data getData() {
        return null;
    }

    public abstract void update(Data data);
}
