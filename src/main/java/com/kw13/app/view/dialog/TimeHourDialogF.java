/*
 * Step time dialog that uses the item_time_picker_hour layout and can pass an hour range and limit
 * flag to the base class.
 */
package com.kw13.app.view.dialog;

import com.kw13.app.R;

public class TimeHourDialogF extends TimeDialogStepF {

    public TimeHourDialogF() {
    }

    public TimeHourDialogF(int minHour, int maxHour, boolean hourLimitFlag) {
        super(minHour, maxHour, hourLimitFlag);
    }

    @Override
    public int getStepPickLayout() {
        return R.layout.item_time_picker_hour;
    }

}
