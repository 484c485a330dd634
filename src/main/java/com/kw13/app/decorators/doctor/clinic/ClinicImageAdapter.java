/*
 * Supplies pages to a looping RollPagerView: each page is a new ImageView that fills its
 * container, and an ImageHelper loads the image string at that position into it.
 */
package com.kw13.app.decorators.doctor.clinic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.kw13.lib.base.ImageHelper;

import java.util.ArrayList;

public class ClinicImageAdapter extends LoopPagerAdapter {
    /**
     * The list is stored by reference, so changes made to it outside this class change the page
     * count that getRealCount reports.
     */
    public ArrayList<String> images;

    public ClinicImageAdapter(RollPagerView view, ArrayList<String> images) {
        super(view);
        this.images = images;
    }

    @Override
    public int getRealCount() {
        // This reports how many distinct pages there are; an empty list gives zero.
        return images.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        // FIT_XY stretches the image to the view's bounds and ignores its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageHelper.loadInto(view, images.get(position));
        return view;
    }
}
