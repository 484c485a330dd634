package com.zenlenix.widget.wheel;

public interface OnWheelChangedListener {
    /**
     * The wheel's current item changed from oldValue to newValue (indices).
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
