/*
 * Single-method callback that receives the View that was clicked.
 */
package com.kw13.lib.listener;

import android.view.View;

public interface NavigationOnClickListener {
    void navigationOnClick(View v);
}
