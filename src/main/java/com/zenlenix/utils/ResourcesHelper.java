package com.zenlenix.utils;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.zenlenix.app.BaseApp;

public class ResourcesHelper extends Basic {

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(BaseApp.getInstance(), resId);
    }
}
