/*
 * Lets the user pick a percentage from 0% to 60%, in steps of 5%, on a wheel shown at the bottom
 * of the window, and can preview the score that rate would earn. show stores the base score, the
 * current and recommended rate labels and a listener. onOpen then builds the label and value
 * lists, preselects the current rate and keeps the score preview in step with the wheel.
 * Confirming reports the decimal rate at the wheel position to the listener and dismisses.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.MathUtils;
import com.zenlenix.utils.ResourcesHelper;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.widget.wheel.OnWheelScrollListener;
import com.zenlenix.widget.wheel.WheelView;
import com.zenlenix.widget.wheel.adapters.AbstractWheelTextAdapter;
import com.zenlenix.widget.wheel.adapters.ArrayWheelAdapter;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;

import java.util.ArrayList;

public class PriceDialogF extends BaseDialogFragment{
    /**
     * Zero hides the score line and turns off its updates.
     */
    public double baseScore;

    /**
     * Matched against labels such as "15%", so it must use the same text to be preselected.
     */
    public String currentRate ;
    public String recommendedRate ;
    public onPercentageChangeListener percentageListener;
    public String[] rateLabels;
    public ArrayList<Double> rateValues;
    /**
     * The wheel position preselected on open; if currentRate matches no label, it keeps its
     * previous value, which is 0 at first.
     */
    public int selectedIndex ;
    /**
     * When true, the label equal to recommendedRate gets the recommended suffix.
     */
    public boolean defaultShow = true;

    @BindView(3899)
    public WheelView priceWheel;

    @BindView(4247)
    public TextView tvScore;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_personal_price;
    }

    @OnClick(R2.id.cancel_btn)
    public void onCancelClick(View v){
        dismiss();
    }

    @OnClick(3431)
    public void onConfirmClick(View v){
        if (percentageListener != null){
            // The wheel position indexes rateValues directly, so labels and values must stay in
            // the same order; position 3, labelled "15%", reports 0.15.
            percentageListener.onPercentageChange(rateValues.get(priceWheel.getCurrentItem()));
        }

        dismiss();
    }

    @Override
    public void onOpen() {
        // The lists are rebuilt on every open, so the recommended suffix is added to fresh labels
        // and never doubled.
        setupRates();

        AbstractWheelTextAdapter adapter = new ArrayWheelAdapter<>(getContext(),rateLabels);
        adapter.setTextSize((int) getResources().getDimension(R.dimen.text_size_l));
        priceWheel.setViewAdapter(adapter);
        priceWheel.setCurrentItem(selectedIndex);
        priceWheel.setWheelTextColor(ResourcesHelper.getColor(R.color.text_orange), ResourcesHelper.getColor(R.color.color_a8abb0));


        priceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Recomputes the preview only when scrolling stops, using the value at the
                // position where the wheel settled.
                if (baseScore !=0){
                    double finnalScore =  MathUtils.round(rateValues.get(wheel.getCurrentItem())*baseScore,2).doubleValue();
                    ViewUtils.setText(tvScore,"可获得"+finnalScore+"积分");
                }
            }
        });

        if (baseScore !=0){
            tvScore.setVisibility(View.VISIBLE);
            // Preview for the preselected rate: with baseScore 200 and "15%" selected, 200 × 0.15
            // = 30, shown after rounding to two places.
            double finnalScore =  MathUtils.round(baseScore*rateValues.get(selectedIndex),2).doubleValue();
            ViewUtils.setText(tvScore,"可获得"+finnalScore+"积分");
        }else {
            tvScore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
    }

    public void show(FragmentManager manager, double baseScore,String currentRate,String recommendedRate,onPercentageChangeListener listener){
        this.percentageListener = listener;
        this.currentRate = currentRate;
        this.recommendedRate = recommendedRate;
        this.baseScore = baseScore;
        super.show(manager);
    }

    @Override
    public void setWindowLayout(Window w) {
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface onPercentageChangeListener {
        void onPercentageChange(double percentages);
    }

    private void setupRates() {
        // 创建点数选项
        rateLabels = new String[]{"0%", "5%", "10%", "15%", "20%", "25%", "30%", "35%", "40%", "45%", "50%", "55%", "60%"};

        // 创建收费比例选项（0%到60%，每5%一个选项）
        rateValues = new ArrayList<>();
        // Each float step is rounded to two places, so drift from adding 0.05f repeatedly does not
        // show in values such as 0.15.
        for (float i = 0; i < 0.65f; i += 0.05f) {
            rateValues.add(MathUtils.round(i, 2).doubleValue()); // 避免浮动点数精度问题
        }

        // Within one pass, the current-rate check runs before the label at the same index is
        // renamed, so a current rate equal to the recommended one is still found.
        for (int i = 0; i < rateLabels.length; i++){
            if (rateLabels[i].equals(currentRate)){
                selectedIndex = i;
            }
            if (rateLabels[i].equals(recommendedRate) && defaultShow){
                rateLabels[i] = recommendedRate + "(推荐)";
            }
        }
    }

    public PriceDialogF setDefaultShow(boolean has){
        this.defaultShow = has;
        return this;
    }

}
