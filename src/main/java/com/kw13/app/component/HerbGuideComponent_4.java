/*
 * Gives the guideview library one overlay as a Component: layer_herb_guide_04 as the view, anchor
 * 2, fit position 16, no x shift and a y shift of -10.
 */
package com.kw13.app.component;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.kw13.app.R;

public class HerbGuideComponent_4 implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layer_herb_guide_04, null);
        return view;
    }

    @Override
    public int getAnchor() {
        return 2;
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
        // Negative here, matching the other anchor-2 components; the anchor-4 ones use +10.
        return -10;
    }
}
