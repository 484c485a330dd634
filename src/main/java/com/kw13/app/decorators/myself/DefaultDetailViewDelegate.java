/*
 * Fills the question/answer section of a score detail screen in one of two modes picked at
 * construction. Mode 0 loads a question and its answer. Any other mode loads a mall order and
 * reuses the same two text views for the order number and a product summary. The base class must
 * have inflated question_answer_viewstub and set decorator before requestDate is called.
 */
package com.kw13.app.decorators.myself;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ViewUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.bean.IntegralCreditListBean;
import com.kw13.app.model.bean.ScoreDetailMallProductBean;
import com.kw13.app.model.bean.ScoreDetailQABean;

public class DefaultDetailViewDelegate extends IntegralViewHolderDelegate {

    @BindView(R.id.qa_layout)
    public LinearLayout qaLayout;
    @BindView(R.id.question_show)
    public TextView questionShow;
    @BindView(R.id.answer_show)
    public TextView answerShow;

    /**
     * 0 selects the question/answer request and every other value selects the mall product
     * request. Only 1 changes the heading, so a mode of 2 loads products under the unchanged
     * heading.
     */
    public int mode = 0;

    public DefaultDetailViewDelegate() {
        this.mode = 0;
    }

    public DefaultDetailViewDelegate(int mode) {
        this.mode = mode;
    }

    @Override
    public void onViewCreated(ScoreDetailDecorator host, View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(host, view, savedInstanceState);
        if (mode == 1) {
            decorator.scoreState.setText("所属养生方");
        }
    }

    @Override
    public void requestDate(IntegralCreditListBean.DepositsBean bean) {
        if (mode == 0) {
            loadQA(bean);
        } else {
            loadMallProduct(bean);
        }
    }

    private void loadQA(IntegralCreditListBean.DepositsBean bean) {
        // Both loaders show the host's loading indicator first and hide it as the first step of
        // success and of error. Errors then fall through to SimpleNetAction's own handling.
        decorator.showLoading();
        DoctorHttp.api().getScoreDetailQA(bean.ch_id, bean.type, bean.credit)
                .compose(decorator.netTransformer())
                .subscribe(new SimpleNetAction<ScoreDetailQABean>() {
                    @Override
                    public void onSuccess(ScoreDetailQABean data) {
                        decorator.hideLoading();
                        ViewUtils.setText(questionShow, data.notifies.content);
                        ViewUtils.setText(answerShow, data.notifies.a_content);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        decorator.hideLoading();
                        super.onError(throwable);
                    }
                });
    }
    private void loadMallProduct(IntegralCreditListBean.DepositsBean bean) {
        decorator.showLoading();
        DoctorHttp.api().getScoreDetailMallProduct(bean.ch_id, bean.type, bean.credit)
                .compose(decorator.netTransformer())
                .subscribe(new SimpleNetAction<ScoreDetailMallProductBean>() {
                    @Override
                    public void onSuccess(ScoreDetailMallProductBean data) {
                        decorator.hideLoading();
                        // questionShow carries the order number and answerShow the summary. For
                        // example, product X with num 2 and price 30 gives X，数量2，合计¥30.
                        ViewUtils.setText(questionShow, "订单号   " + data.notifies.order_id);
                        ViewUtils.setText(answerShow, data.notifies.product_name + "，数量" + data.notifies.num + "，合计¥" + data.notifies.price);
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
        return R.id.question_answer_viewstub;
    }
}
