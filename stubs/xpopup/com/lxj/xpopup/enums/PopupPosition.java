// Stand-in for XPopup 2.x (com.lxj:xpopup): where an attached popup sits against its anchor view.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
