/*
 * Shows the award explanation section of a score detail screen. The base class inflates
 * award_show_viewstub, and this class only renames the host's heading to 奖励说明 once the super call
 * has set decorator.
 */
package com.kw13.app.decorators.myself;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.kw13.app.R;
import com.kw13.app.model.bean.IntegralCreditListBean;

public class AwardShowDetailDelegate extends IntegralViewHolderDelegate {

    @Override
    public void onViewCreated(ScoreDetailDecorator host, View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(host, view, savedInstanceState);
        decorator.scoreState.setText("奖励说明");
    }

    @Override
    public int getViewStubIdRes() {
        return R.id.award_show_viewstub;
    }

    @Override
    public void requestDate(IntegralCreditListBean.DepositsBean bean) {

    }
}
