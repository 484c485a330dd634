/*
 * Drives the points-detail screen for one credit deposit. When the view is created it sets the
 * title and reads the deposit passed as the object argument. It then writes the source and credit
 * lines and picks a type-specific delegate from a static map by deposit.type. That delegate
 * receives onViewCreated and then requestDate, and onDestroy forwards to its onDestroyView.
 */
package com.kw13.app.decorators.myself;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenlenix.utils.lang.StringUtils;
import com.kw13.app.R;
import com.kw13.app.model.bean.IntegralCreditListBean;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;

import java.util.HashMap;

public class ScoreDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    @BindView(R.id.comefrom_show)
    public TextView comeFrom;

    @BindView(R.id.score_show)
    public TextView articleScore;

    @BindView(R.id.sacreString)
    public TextView scoreState;

    /**
     * This static map holds sixteen entries, far past the initial capacity of 4, and resizes as it
     * fills. Its instances are reused by every screen that looks up the same type, and every
     * guide-task key gets its own GuideTaskDetailDelegate.
     */
    public static HashMap<String, IntegralViewHolderDelegate> delegates = new HashMap<String,
            IntegralViewHolderDelegate>(4);

    static {
        delegates.put("Prescription", new OrderDetailViewDelegate());
        // Three keys share the AppointmentDetailViewDelegate class and differ only by the label
        // passed in.
        delegates.put("Appointment", new AppointmentDetailViewDelegate("线下问诊"));
        delegates.put("Consult", new AppointmentDetailViewDelegate("线上问诊"));
        delegates.put("Video", new AppointmentDetailViewDelegate("视频问诊"));
        delegates.put("Question", new DefaultDetailViewDelegate());
        delegates.put("MallProduct", new DefaultDetailViewDelegate(1));
        delegates.put("DoctorRecommendReward", new AwardShowDetailDelegate());
        delegates.put("Manual", new ManualDetailViewDelegate());
        delegates.put("RegisterSuccess",new GuideTaskDetailDelegate());
        delegates.put("FirstCompletePrescription",new GuideTaskDetailDelegate());
        delegates.put("FirstCompleteConsult",new GuideTaskDetailDelegate());
        delegates.put("FirstForwardTeaching",new GuideTaskDetailDelegate());
        delegates.put("FirstInvitationDoctor",new GuideTaskDetailDelegate());
        delegates.put("FirstAddPatient",new GuideTaskDetailDelegate());
        delegates.put("VerifySuccess",new GuideTaskDetailDelegate());
        delegates.put("SilverBeanLevelReward",new GuideTaskDetailDelegate());
    }

    public IntegralViewHolderDelegate currentDelegate;

    /**
     * An unknown type such as "Foo", or null, gets a new DefaultDetailViewDelegate on each call
     * instead of a shared map entry.
     */
    public static IntegralViewHolderDelegate findDelegate(String type) {
        IntegralViewHolderDelegate delegate = delegates.get(type);
        return delegate == null ? new DefaultDetailViewDelegate() : delegate;
    }

    public void initView(IntegralCreditListBean.DepositsBean bean) {
        // Both values go through StringUtils.changeColor and the result is parsed as HTML. The
        // prescription delegate later overwrites comeFrom with plain text.
        comeFrom.setText(Html.fromHtml("积分来源："
                + StringUtils.changeColor("black", bean.type_text, false)));
        articleScore.setText(Html.fromHtml("新增积分："
                + StringUtils.changeColor("black", bean.credit, false)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // currentDelegate stays null when no deposit argument was passed, hence the check.
        if (currentDelegate!=null)currentDelegate.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("积分详情");
        // Any object argument that is not a DepositsBean makes this cast throw ClassCastException.
        IntegralCreditListBean.DepositsBean deposit = (IntegralCreditListBean.DepositsBean) getObjArgs();
        // Without a deposit the screen keeps only its title: no fields are filled and no delegate
        // is chosen.
        if (deposit != null) {
            initView(deposit);
            currentDelegate = findDelegate(deposit.type);
            currentDelegate.onViewCreated(this, view, savedInstanceState);
            currentDelegate.requestDate(deposit);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_detail;
    }
}
