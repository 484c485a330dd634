/*
 * Runs the prescription list screen, with a submitted tab and a secret tab, a filter panel that
 * fades in and out, and a bus broadcast of the chosen filter. onViewInflated binds the views,
 * registers on RxBus and asks for the unshared-prescription count, which comes back over the bus
 * to sharePrLackTips. Filter choices live in two pairs of fields: selected values change as tags
 * are tapped, and confirmed values change only on confirm, while cancel copies confirmed back into
 * selected. The filter lists are fetched by loadManufactures only while the manufacture list is
 * empty, and onDestroy must unregister from the bus.
 */
package com.kw13.app.decorators.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.interfaces.Callback;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.app.DoctorApp;
import com.kw13.app.DoctorConstants;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.adapter.ManufactureFilterAdapter;
import com.kw13.app.adapter.StateFilterAdapter;
import com.kw13.app.model.bean.AllManufactureBean;
import com.kw13.app.model.push.FilterOrderEvent;
import com.kw13.app.model.response.PatientPending;
import com.kw13.app.view.fragment.myorder.MyOrderBaseFragment;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方
 */
public class MyPrescriptionDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId, Decorator.ITabChangeInstigator {

    /**
     * Both tab values are read from MyOrderBaseFragment.STATES at indices 1 and 2, and currentTab
     * always holds one of them.
     */
    public static final String TAB_SUBMIT = MyOrderBaseFragment.STATES[1];
    public static final String TAB_SECRETE = MyOrderBaseFragment.STATES[2];


    /**
     * Starts on the submitted tab, is changed by onTabChange, and is forced to the secret tab for
     * non-doctors; the search screen receives it as my_orders_state.
     */
    public String currentTab = TAB_SUBMIT;

    public View searchButton;
    public View filterButton;
    public View filterPanel;
    public ViewGroup methodLayout; // 中医制法
    public ViewGroup stateLayout;  // 订单状态

    public TabLayout tabs;
    public View lackShareTips;

    public List<AllManufactureBean.ManufactureBean> manufactures = new ArrayList<>();
    public ManufactureFilterAdapter manufactureAdapter;

    public List<AllManufactureBean.States> states = new ArrayList<>();
    public StateFilterAdapter stateAdapter;

    public boolean filterShown = false;
    /**
     * False while either fade runs, so the filter button ignores taps until the current animation
     * ends.
     */
    public boolean animationIdle = true;
    public Animation showAnimation;
    public Animation hideAnimation;

    /**
     * The filter last sent on the bus; the defaults "" and -1 match the "全部" entries that
     * loadManufactures puts first, so those entries start checked.
     */
    public String confirmedKey = "";
    public int confirmedManufactureId = -1;

    /**
     * Pending choice written by adapter taps and discarded by cancel.
     */
    public String selectedKey = "";
    public int selectedManufactureId = -1;

    /**
     * Shared by the panel, cancel and confirm clicks, so any two of them within 250 ms count as
     * one.
     */
    public long lastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Undoes the register in onViewInflated so bus events stop reaching this decorator.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onTabChange(int index) {
        // Index 0 is the submitted tab, the only one with a filter; any other index means the
        // secret tab.
        if (index == 0) {
            currentTab = TAB_SUBMIT;
            filterButton.setVisibility(View.VISIBLE);
        } else {
            currentTab = TAB_SECRETE;
            filterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);
        getDecorators().setTitle("处方列表");
        bindViews(view);

        // Registered before the count request so the posted result reaches sharePrLackTips.
        RxBus.get().register(this);
        Bundle bundle = getBundleArgs();
        if (null != bundle) {
            // Uses the count passed in the arguments, defaulting to 0 (tip hidden), until the
            // network count arrives.
            sharePrLackTips(bundle.getInt("lack_share_prescription", 0));
        }
        // 获取未分享处方数
        DoctorHttp.api().getPendingCount().compose(netTransformer()).subscribe(new SimpleNetAction<PatientPending>() {
            @Override
            public void onSuccess(PatientPending result) {
                // Sent over the bus rather than called directly, so sharePrLackTips and any other
                // subscriber to this tag receive it.
                RxBus.get().post("lack_share_prescription", Integer.valueOf(result.getPrescription()));
            }
        });

    }

    @Subscribe(tags = {
            @Tag("lack_share_prescription")
    })
    public void sharePrLackTips(Integer prescription) {
        // Does nothing before the view is bound; a count of 3 shows the tip, while 0 or null hides
        // it.
        if (null != lackShareTips) {
            if (prescription != null && (0 < prescription)) {
                lackShareTips.setVisibility(View.VISIBLE);
            } else {
                lackShareTips.setVisibility(View.GONE);
            }
        }
    }

    private void bindViews(View view) {
        searchButton = view.findViewById(R.id.button_search);
        filterButton = view.findViewById(R.id.filter_btn);
        filterPanel = view.findViewById(R.id.blur_view);
        methodLayout = view.findViewById(R.id.layout_method);
        stateLayout = view.findViewById(R.id.layout_state);

        lackShareTips = view.findViewById(R.id.tv_prescription_lack_tips);
        tabs = view.findViewById(com.kw13.proxylib.R.id.tabs);
        // Non-doctors get only the secret tab, with the tab bar and filter button hidden.
        if (!DoctorApp.getDoctor().isDoctor()) {
            tabs.setVisibility(View.GONE);
            currentTab = TAB_SECRETE;
            filterButton.setVisibility(View.GONE);
            onTabChange(1);
        }
        searchButton.setOnClickListener(click -> {
            // Hides the panel at once, without animation, before opening search.
            hideFilterPanel();
            Bundle bundle = new Bundle();
            bundle.putString("my_orders_state", currentTab);
            IntentUtils.gotoActivityForResult((Context) getDecorated(), "prescription/myorder/search", DoctorConstants.RequestCode.REQUEST_MYORDERS, bundle);
        });

        filterButton.setOnClickListener(click -> {
            if (!animationIdle) return;
            if (filterShown) {
                filterPanel.startAnimation(hideAnimation);
            } else {

                // 已经获取过数据和重复点击时候直接显示
                if (CheckUtils.isAvailable(manufactures) || CheckUtils.isAvailable(states)) {
                    applyFilter();
                } else {
                    loadManufactures(this::applyFilter);
                }

            }
        });

        filterPanel.setOnClickListener(click -> {
            // Tapping the panel background dismisses it without changing either pair of filter
            // fields.
            if (System.currentTimeMillis() - lastClickTime > 250) {
                lastClickTime = System.currentTimeMillis();
                filterPanel.startAnimation(hideAnimation);
            }
        });

        TextView cancelView = view.findViewById(com.zenlenix.R.id.tv_cancel);
        TextView confirmView = view.findViewById(com.zenlenix.R.id.tv_confirm);

        cancelView.setOnClickListener(click -> {
            if (System.currentTimeMillis() - lastClickTime > 250) {
                lastClickTime = System.currentTimeMillis();
                // Drops the pending taps by restoring the confirmed values.
                selectedKey = confirmedKey;
                selectedManufactureId = confirmedManufactureId;
                // The fade starts 200 ms later and hides the panel when it ends.
                filterPanel.postDelayed(() -> filterPanel.startAnimation(hideAnimation), 200);
            }
        });

        confirmView.setOnClickListener(click -> {
            if (System.currentTimeMillis() - lastClickTime > 250) {
                lastClickTime = System.currentTimeMillis();
                confirmedKey = selectedKey;
                confirmedManufactureId = selectedManufactureId;
                filterPanel.postDelayed(() -> filterPanel.startAnimation(hideAnimation), 200);

                // Carries the confirmed values to the subscribers of refresh_order_list_by_filter.
                FilterOrderEvent event = new FilterOrderEvent();
                event.setManufactureId(confirmedManufactureId);
                event.setKey(confirmedKey);
                RxBus.get().post("refresh_order_list_by_filter", event);
            }
        });

        // Runs after the layouts are bound, and the adapters exist before loadManufactures, whose
        // success path refreshes them.
        setFilterTitles();
        initAdapters();
        initAnimations();
        // Preloads only for doctors, the only users who see the filter button.
        if (DoctorApp.getDoctor().isDoctor()) {
            loadManufactures(null);
        }
    }

    private void applyFilter() {
        // Check marks follow the confirmed values, not the pending ones; with
        // confirmedManufactureId -1 only the prepended "全部" manufacture is checked.
        for (AllManufactureBean.States state : states) {
            state.isCheck = state.key.equals(confirmedKey);
        }

        for (AllManufactureBean.ManufactureBean manufactureBean : manufactures) {
            manufactureBean.setCheck(manufactureBean.getId() == confirmedManufactureId);
        }

        stateAdapter.refresh(states);
        manufactureAdapter.refresh(manufactures);

        // The view is made visible before the fade-in, and the start listener also sets
        // filterShown.
        ViewUtils.setVisible(filterPanel, true);
        filterPanel.startAnimation(showAnimation);
    }

    private void showFilterPanel() {
        ViewUtils.setVisible(filterPanel, true);
        filterShown = true;
    }

    private void hideFilterPanel() {
        ViewUtils.setVisible(filterPanel, false);
        filterShown = false;
    }

    private void initAnimations() {
        // A 0 to 1 fade over 200 ms; its start marks the animation busy and shows the panel, and
        // its end marks it idle.
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setDuration(200);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationIdle = false;
                showFilterPanel();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationIdle = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The panel is hidden only when the fade-out ends, so the fade stays visible and
        // filterShown stays true until then.
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationIdle = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationIdle = true;
                hideFilterPanel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    private void loadManufactures(Callback onLoaded) {
        // Returns without calling onLoaded when data is present; the filter button calls this only
        // when both lists are empty.
        if (manufactures.size() != 0) {
            return;
        }
        showLoading();

        DoctorHttp.api().getAllManufacture()
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<AllManufactureBean>() {
            @Override
            public void onSuccess(AllManufactureBean result) {
                // When the result is null or has no manufactures, both lists keep their old
                // contents and onLoaded is skipped, even if states were returned.
                if (result != null && CheckUtils.isAvailable(result.getManufactures())) {
                    manufactures.clear();
                    boolean hasManufactures = false;
                    if (result.getManufactures() != null && result.getManufactures().size() > 0) {
                        hasManufactures = true;
                    }
                    if (hasManufactures) {
                        // Adds an id -1 "全部" entry ahead of the server items, matching the default
                        // confirmedManufactureId.
                        AllManufactureBean.ManufactureBean manu = new AllManufactureBean.ManufactureBean();
                        manu.setId(-1);
                        manu.setName("全部");
                        manufactures.add(manu);
                        manufactures.addAll(result.getManufactures());
                        manufactureAdapter.refresh(manufactures);
                    }
                    // With no manufactures the method section is hidden instead of shown empty.
                    methodLayout.setVisibility(hasManufactures ? View.VISIBLE : View.GONE);

                    states.clear();
                    boolean hasStates = false;
                    if (result.getStates() != null && result.getStates().size() > 0) {
                        hasStates = true;
                    }
                    if (hasStates) {
                        // Adds a key "" "全部" entry, matching the default confirmedKey.
                        AllManufactureBean.States state = new AllManufactureBean.States();
                        state.key = "";
                        state.name = "全部";
                        states.add(state);
                        states.addAll(result.getStates());
                        stateAdapter.refresh(states);
                    }
                    stateLayout.setVisibility(hasStates ? View.VISIBLE : View.GONE);
                    // Called only after both lists and adapters are refreshed; the filter button
                    // passes applyFilter here.
                    if (onLoaded != null) onLoaded.call();
                }
                // Runs on every success path, including an empty result.
                MyPrescriptionDecorator.this.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Clears the loading state on failure as well, after the base error handling.
                MyPrescriptionDecorator.this.hideLoading();
            }
        });
    }

    private void initAdapters() {
        RecyclerView stateRecycler = stateLayout.findViewById(R.id.recycler_view);
        stateAdapter = new StateFilterAdapter(states);
        // Tag taps go to the overloaded onFilterChosen and change only the pending selection.
        stateAdapter.setOnTagClickListener(this::onFilterChosen);
        stateRecycler.setAdapter(stateAdapter);

        RecyclerView manuRecycler = methodLayout.findViewById(R.id.recycler_view);
        manufactureAdapter = new ManufactureFilterAdapter(manufactures);
        manufactureAdapter.setOnTagClickListener(this::onFilterChosen);
        manuRecycler.setAdapter(manufactureAdapter);
    }

    private void setFilterTitles() {
        TextView stateTitle = stateLayout.findViewById(com.zenlenix.R.id.tv_title);
        TextView manuTitle = methodLayout.findViewById(com.zenlenix.R.id.tv_title);

        stateTitle.setText("订单状态");
        manuTitle.setText("中医制法");
    }

    /**
     * The key is stored as pending and takes effect only when confirm copies it.
     */
    private void onFilterChosen(AllManufactureBean.States state) {
        selectedKey = state.key;
    }

    /**
     * The id is stored as pending, like the state key, until confirm.
     */
    private void onFilterChosen(AllManufactureBean.ManufactureBean manufacture) {
        selectedManufactureId = manufacture.getId();
    }
}
