/*
 * Step time dialog that uses the item_time_picker_half_hour layout and keeps the default hour
 * range.
 */
package com.kw13.app.view.dialog;

import com.kw13.app.R;

public class TimeHalfHourDialogF extends TimeDialogStepF {

    @Override
    public int getStepPickLayout() {
        return R.layout.item_time_picker_half_hour;
    }

}
