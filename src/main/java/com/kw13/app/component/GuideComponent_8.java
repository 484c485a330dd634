/*
 * Gives the guideview library one overlay as a Component: layer_guide_08 as the view, anchor 4,
 * fit position 16, no x shift and a y shift of 10.
 */
package com.kw13.app.component;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.kw13.app.R;

public class GuideComponent_8 implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layer_guide_08, null);
        return view;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {

        return 0;
    }

    @Override
    public int getYOffset() {
        // Positive 10, as in every anchor-4 component here; the anchor-2 ones use -10.
        return 10;
    }
}
