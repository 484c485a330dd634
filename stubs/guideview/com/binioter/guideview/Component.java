// Stand-in for GuideView (com.binioter:guideview): a view laid next to the highlighted target of a guide. getAnchor()
// says on which side of the target (left, top, right, bottom, over it), getFitPosition() how it lines up along that side
// (start, end, centre), and the offsets (dp) shift it.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
