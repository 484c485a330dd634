/*
 * Fills the guide-task section of a score detail screen. After the base class inflates
 * guide_show_viewstub, it blanks the host's heading and titles its own section 奖励说明. On
 * requestDate it fetches the record detail and shows its reward explanation.
 */
package com.kw13.app.decorators.myself;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zenlenix.network.SimpleNetAction;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.bean.IntegralCreditListBean;

public class GuideTaskDetailDelegate extends IntegralViewHolderDelegate {

    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.explain)
    public TextView explain;

    @Override
    public void onViewCreated(ScoreDetailDecorator host, View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(host, view, savedInstanceState);
        decorator.scoreState.setText("");
        title.setText("奖励说明");
    }

    @Override
    public void requestDate(IntegralCreditListBean.DepositsBean bean) {
        decorator.showLoading();
        // The response is unwrapped to its notifies record before subscribing, so onSuccess
        // receives a DepositsBean and reads reward_explain from it. The loading indicator is
        // hidden on both success and error.
        DoctorHttp.api().getScoreRecordDetail(bean.ch_id, bean.type, bean.credit)
                .compose(decorator.netTransformer())
                .map(data -> data.notifies)
                .subscribe(new SimpleNetAction<IntegralCreditListBean.DepositsBean>() {
                    @Override
                    public void onSuccess(IntegralCreditListBean.DepositsBean data) {
                        decorator.hideLoading();
                       explain.setText(data.reward_explain);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        decorator.hideLoading();
                        super.onError(throwable);
                    }
                });
    }

    @Override
    public int getViewStubIdRes() {
        return R.id.guide_show_viewstub;
    }
}
