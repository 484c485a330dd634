// Stand-in for RollViewPager (com.jude:rollviewpager): a banner: a ViewPager whose pages turn by themselves every few
// seconds while it is on screen (pause() stops that, resume() restarts it), with a HintView along the bottom that
// shows the current page.
package com.jude.rollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

public class RollPagerView extends FrameLayout {
    private static final int DELAY_MS = 3000;

    private final ViewPager viewPager;
    private HintView hintView;
    private boolean paused;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && realCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int count = realCount();
                if (hintView != null && count > 0) hintView.setCurrent(position % count);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (adapter instanceof LoopPagerAdapter) {
            ((LoopPagerAdapter) adapter).attached(this);
        }
        dataChanged();
    }

    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    public void setHintView(HintView hint) {
        if (hintView instanceof View) removeView((View) hintView);
        hintView = hint;
        if (hint instanceof View) {
            addView((View) hint, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        initHint();
    }

    /** Called when the adapter's data changes: restarts the indicator and the page turning. */
    public void dataChanged() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof LoopPagerAdapter && realCount() > 1) {
            // Start in the middle so that the pages can be turned both ways.
            int middle = adapter.getCount() / 2;
            viewPager.setCurrentItem(middle - middle % realCount(), false);
        }
        initHint();
        schedule();
    }

    private void initHint() {
        if (hintView == null) return;
        int count = realCount();
        hintView.initView(count, Gravity.CENTER);
        if (count > 0) hintView.setCurrent(viewPager.getCurrentItem() % count);
    }

    private int realCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) return 0;
        if (adapter instanceof LoopPagerAdapter) return ((LoopPagerAdapter) adapter).getRealCount();
        return adapter.getCount();
    }

    public void pause() {
        paused = true;
        removeCallbacks(turn);
    }

    public void resume() {
        paused = false;
        schedule();
    }

    public boolean isPlaying() {
        return !paused;
    }

    private void schedule() {
        removeCallbacks(turn);
        if (!paused && isAttachedToWindow() && realCount() > 1) postDelayed(turn, DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pages stand still while the finger is down.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }
}
