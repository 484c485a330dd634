/*
 * Gives the guideview library one overlay as a Component: layer_guide_10 as the view, anchor 2,
 * fit position 32, no x shift and a y shift of -10.
 */
package com.kw13.app.component;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.kw13.app.R;

public class GuideComponent_10 implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layer_guide_10, null);
        return view;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {

        return 0;
    }

    @Override
    public int getYOffset() {
        // Negative here, matching the other anchor-2 components; the anchor-4 ones use +10.
        return -10;
    }
}
