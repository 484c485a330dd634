/*
 * Base class for the sections of ScoreDetailDecorator. onViewCreated inflates the ViewStub whose
 * id the subclass supplies, binds the subclass's annotated views into it and stores the host; only
 * after that may requestDate fill the views. onDestroyView drops the host and unbinds.
 */
package com.kw13.app.decorators.myself;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenlenix.utils.ViewUtils;
import com.kw13.app.model.bean.IntegralCreditListBean;

public abstract class IntegralViewHolderDelegate {

    public Unbinder unbinder;
    public ScoreDetailDecorator decorator;

    public abstract void requestDate(IntegralCreditListBean.DepositsBean bean);

    @IdRes
    public abstract int getViewStubIdRes();

    public void onDestroyView() {
        decorator = null;
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    public void onViewCreated(ScoreDetailDecorator host, View view, @Nullable Bundle savedInstanceState) {
        // A ViewStub can be inflated only once, so onViewCreated must run once per view.
        ViewStub viewStub = (ViewStub) ViewUtils.getView(view, getViewStubIdRes());
        View rootView = viewStub.inflate();
        unbinder = ButterKnife.bind(this, rootView);
        decorator = host;
    }
}
