/*
 * Bottom-anchored dialog with a non-cyclic wheel for picking an age, which passes the chosen label
 * to a listener on confirm. show stores the preselected label and the listener. onOpen rebuilds
 * the label list and its label-to-index map, installs them on the wheel and scrolls to the
 * preselected label. Labels step by month below six years and by whole years after that.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.widget.wheel.WheelView;
import com.zenlenix.widget.wheel.adapters.AbstractWheelTextAdapter;
import com.zenlenix.widget.wheel.adapters.ArrayWheelAdapter;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class AgeDialogF extends BaseDialogFragment {

    @BindView(R2.id.sex_wheel)
    public WheelView sexWheel;
    /**
     * The preselected label; show replaces it with the caller's value.
     */
    public String selectedAge = Integer.toString(29) + "岁";
    /**
     * Labels in wheel order, so a wheel position indexes this list directly.
     */
    public ArrayList<String> ageLabels = new ArrayList<>();
    /**
     * Maps each label back to its wheel position.
     */
    public HashMap<String, Integer> ageIndexMap = new HashMap<>();

    public onAgeChangeListener ageChangeListener;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_sex;
    }

    @OnClick(R2.id.confirm_btn)
    public void onConfirmClick(View view) {
        if (null != ageChangeListener) {
            // The listener receives the label text at the wheel's current position, not a number.
            ageChangeListener.onAgeChange(ageLabels.get(sexWheel.getCurrentItem()));
        }

        dismiss();
    }

    @Override
    public void onOpen() {
        // Both collections are cleared first, so reopening the dialog does not append a second
        // copy of every label.
        ageIndexMap.clear();
        ageLabels.clear();
        for (int i = 0; i < 120; i++) {
            // below 6 years, ages are also listed by month
            if (i < 6) {
                for (int j = 0; j < 12; j++) {
                    // For i=0 the month-0 label is skipped, so the list starts at "0岁1个月".
                    // Counting: i=0 gives 11 labels (indices 0-10) and i=1..5 give 12 each, so
                    // "6岁" lands at index 71 and "119岁" ends the list at 185 entries.
                    if (j != 0) {
                        String age = i + "岁" + j + "个月";
                        ageIndexMap.put(age, ageLabels.size());
                        ageLabels.add(age);
                    } else if(i != 0) {
                        String age = i + "岁";
                        ageIndexMap.put(age, ageLabels.size());
                        ageLabels.add(age);
                    }
                }
            } else {
                String age = i + "岁";
                ageIndexMap.put(age, ageLabels.size());
                ageLabels.add(age);
            }
        }
        AbstractWheelTextAdapter wheelAdapter = new ArrayWheelAdapter<>(getContext(), ageLabels.toArray()
        );
        wheelAdapter.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black));
        wheelAdapter.setTextSize((int) getResources().getDimension(R.dimen.text_size_l));
        sexWheel.setViewAdapter(wheelAdapter);
        // For example, "29岁" resolves to 71 + (29 - 6) = 94.
        sexWheel.setCurrentItem(indexOfSelectedAge());
    }

    /**
     * Looks selectedAge up in ageIndexMap through SafeValueUtils, passing "30岁" as the third
     * argument.
     */
    private Integer indexOfSelectedAge() {
        return SafeValueUtils.getString(ageIndexMap, selectedAge, "30岁");
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        // Set once when the views exist; the adapter itself is installed in onOpen.
        sexWheel.setCyclic(false);
    }

    @Override
    public void setWindowLayout(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stores the label and listener before showing, so onOpen scrolls to the caller's label and
     * confirm reaches the caller.
     */
    public void show(FragmentManager fragmentManager, String selectedAge, onAgeChangeListener ageChangeListener) {
        this.selectedAge = selectedAge;
        this.ageChangeListener = ageChangeListener;
        super.show(fragmentManager);
    }

    public interface onAgeChangeListener {
        void onAgeChange(String age);
    }
}
