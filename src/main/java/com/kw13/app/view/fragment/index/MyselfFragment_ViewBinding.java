/*
 * Binds the MyselfFragment layout in two ways: it writes ten found views into the fragment's own
 * fields, and it attaches debounced click listeners to ten views that call the fragment's
 * handlers. The views under rlyRecommendArea and rlySalesArea get both treatments. Views needed as
 * a refresh layout, header, toolbar, TextView or FrameLayout go through findRequiredViewAsType,
 * which throws if the view is of another class. unbind first nulls the fragment's view fields,
 * then detaches every listener, so the fragment's bound fields are null after unbind.
 */
package com.kw13.app.view.fragment.index;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;
import com.kw13.app.widget.FullTwoLevelRefreshLayout;
import com.scwang.smart.refresh.header.TwoLevelHeader;

public final class MyselfFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can null the fragment's fields; it is this object's only link back to
     * the fragment.
     */
    public MyselfFragment target;

    /**
     * The ten listener-bearing views are held here, separate from the fragment's fields. unbind
     * clears the fragment's references first and still has to reach these views to remove their
     * listeners.
     */
    public View viewRecommendArea;
    public View viewSalesArea;
    public View viewDoctorInfoArea;
    public View viewMarketArea;
    public View viewStudioSetting;
    public View viewIntegralArea;
    public View viewServiceArea;
    public View viewFeetBackArea;
    public View viewSettingArea;
    public View viewTaskArea;

    @UiThread
    public MyselfFragment_ViewBinding(final MyselfFragment target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method because one lookup feeds both; it
        // appears only in the exception text when the id is missing.
        view = Utils.findRequiredView(source, R.id.rlyRecommendArea, "field 'recommendView' and method 'toRecommendDoctor'");
        // The same view object goes to the fragment and to viewRecommendArea; unbind clears both,
        // the fragment's copy first.
        target.recommendView = view;
        viewRecommendArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toRecommendDoctor();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlySalesArea, "field 'salesView' and method 'callSales'");
        target.salesView = view;
        viewSalesArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callSales();
            }
        });
        // Uses plain findRequiredView because rewardTipView is stored as a bare View, so no type
        // check runs.
        target.rewardTipView = Utils.findRequiredView(source, R.id.tvRecommendRewardTip, "field 'rewardTipView'");
        // findRequiredViewAsType casts to the given class; a view under srf_mine of a different
        // class makes it throw with srfMine named in the message.
        target.srfMine = Utils.findRequiredViewAsType(source, R.id.srf_mine, "field 'srfMine'", FullTwoLevelRefreshLayout.class);
        target.twoLevelHeader = Utils.findRequiredViewAsType(source, R.id.two_level_header, "field 'twoLevelHeader'", TwoLevelHeader.class);
        target.vTopMargin = Utils.findRequiredView(source, R.id.v_top_margin, "field 'vTopMargin'");
        // These ids come from com.zenlenix.R and com.kw13.proxylib.R, so the inflated layout must
        // contain views with those library ids.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, com.zenlenix.R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, com.zenlenix.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvDate = Utils.findRequiredViewAsType(source, com.kw13.proxylib.R.id.tv_date, "field 'tvDate'", TextView.class);
        target.flHeaderBottom = Utils.findRequiredViewAsType(source, R.id.fl_header_bottom, "field 'flHeaderBottom'", FrameLayout.class);

        // From here on the views only get listeners, and the fragment receives no field for them
        // from this binding.
        view = Utils.findRequiredView(source, R.id.vDoctorInfoArea, "method 'toInfo'");
        viewDoctorInfoArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlyMarketArea, "method 'toMarket'");
        viewMarketArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toMarket();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlyStudioSetting, "method 'toStudioSetting'");
        viewStudioSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toStudioSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlyIntegralArea, "method 'toIntegral'");
        viewIntegralArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toIntegral();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlyServiceArea, "method 'toService'");
        viewServiceArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toService();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlyFeetBackArea, "method 'toFeedback'");
        viewFeetBackArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlySettingArea, "method 'toSet'");
        viewSettingArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSet();
            }
        });
        // This is the last lookup; construction completes, and the binding can be unbound, only if
        // every required id above was found.
        view = Utils.findRequiredView(source, R.id.rlyTaskArea, "method 'toTaskHome'");
        viewTaskArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toTaskHome();
            }
        });
    }

    @Override
    public void unbind() {
        MyselfFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are cleared first. The click views below are reached through this
        // object's own fields, so nulling recommendView and salesView here does not stop their
        // listeners from being removed.
        target.recommendView = null;
        target.salesView = null;
        target.rewardTipView = null;
        target.srfMine = null;
        target.twoLevelHeader = null;
        target.vTopMargin = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.tvDate = null;
        target.flHeaderBottom = null;

        // Every view cleared here got a listener in the constructor, so none is null when unbind
        // follows a completed construction.
        viewRecommendArea.setOnClickListener(null);
        viewRecommendArea = null;
        viewSalesArea.setOnClickListener(null);
        viewSalesArea = null;
        viewDoctorInfoArea.setOnClickListener(null);
        viewDoctorInfoArea = null;
        viewMarketArea.setOnClickListener(null);
        viewMarketArea = null;
        viewStudioSetting.setOnClickListener(null);
        viewStudioSetting = null;
        viewIntegralArea.setOnClickListener(null);
        viewIntegralArea = null;
        viewServiceArea.setOnClickListener(null);
        viewServiceArea = null;
        viewFeetBackArea.setOnClickListener(null);
        viewFeetBackArea = null;
        viewSettingArea.setOnClickListener(null);
        viewSettingArea = null;
        viewTaskArea.setOnClickListener(null);
        viewTaskArea = null;
    }
}
