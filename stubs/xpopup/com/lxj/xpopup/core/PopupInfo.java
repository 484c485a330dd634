// Stand-in for XPopup 2.x (com.lxj:xpopup): the settings a popup is shown with (filled by XPopup.Builder).
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean isTouchThrough = false;
    public boolean dismissOnTouchOutside = true;
    public View atView;
    public PopupPosition popupPosition;
}
