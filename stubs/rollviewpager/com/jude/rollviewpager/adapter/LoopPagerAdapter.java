// Stand-in for RollViewPager (com.jude:rollviewpager): a PagerAdapter whose pages go round: with more than one real page
// it reports many pages and maps each to position % getRealCount(); subclasses give getRealCount() and getView().
package com.jude.rollviewpager.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {
    private static final int LOOP_COUNT = 10000;
    private final RollPagerView viewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.viewPager = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    public void attached(final RollPagerView view) {
        registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                view.dataChanged();
            }
        });
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        return real > 1 ? real * LOOP_COUNT : real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
