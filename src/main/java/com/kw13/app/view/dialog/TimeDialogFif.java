/*
 * Step time dialog that swaps in the item_time_picker_fif picker layout and passes the hour range
 * to the base class.
 */
package com.kw13.app.view.dialog;

import com.kw13.app.R;

public class TimeDialogFif extends TimeDialogStepF {

    public TimeDialogFif() {
    }

    public TimeDialogFif(int minHour, int maxHour, boolean hourLimitFlag) {
        super(minHour, maxHour, hourLimitFlag);
    }

    @Override
    public int getStepPickLayout() {
        return R.layout.item_time_picker_fif;
    }

}
