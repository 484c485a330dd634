/*
 * Gives the guideview library one overlay as a Component: layer_herb_guide_01 as the view, anchor
 * 4, fit position 32, no x shift and a y shift of 10.
 */
package com.kw13.app.component;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.kw13.app.R;

public class HerbGuideComponent_1 implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // A null root yields a fresh detached view on every call, and the XML root's layout_
        // attributes are dropped.
        View view = inflater.inflate(R.layout.layer_herb_guide_01, null);
        return view;
    }

    @Override
    public int getAnchor() {
        return 4;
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
        return 10;
    }
}
