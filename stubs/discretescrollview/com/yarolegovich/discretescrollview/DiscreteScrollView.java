// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview): a horizontal RecyclerView that snaps one item
// to the centre, transforms the items by their distance from it, knows its current item and tells listeners when a
// scroll starts, moves and ends.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<ScrollStateChangeListener<ViewHolder>> listeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            private int startItem = NO_POSITION;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                if (state == SCROLL_STATE_DRAGGING && startItem == NO_POSITION) {
                    startItem = currentItem;
                    ViewHolder h = holderAt(currentItem);
                    if (h != null) {
                        for (ScrollStateChangeListener<ViewHolder> l : listeners) l.onScrollStart(h, currentItem);
                    }
                } else if (state == SCROLL_STATE_IDLE) {
                    startItem = NO_POSITION;
                    updateCurrent();
                    ViewHolder h = holderAt(currentItem);
                    if (h != null) {
                        for (ScrollStateChangeListener<ViewHolder> l : listeners) l.onScrollEnd(h, currentItem);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                applyTransform();
                View centre = snapHelper.findSnapView(getLayoutManager());
                if (centre == null || listeners.isEmpty()) return;
                int newPos = getChildAdapterPosition(centre);
                float offset = offsetOf(centre);
                for (ScrollStateChangeListener<ViewHolder> l : listeners) {
                    l.onScroll(-offset, currentItem, newPos, holderAt(currentItem), holderAt(newPos));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewHolder> void addScrollStateChangeListener(ScrollStateChangeListener<T> listener) {
        listeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransform();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0 && getWidth() > 0) {
            View first = getChildAt(0);
            int side = Math.max(0, (getWidth() - first.getWidth()) / 2);
            if (getPaddingLeft() != side) {
                // Padding on both sides lets the first and last items reach the centre.
                setClipToPadding(false);
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
        }
        updateCurrent();
        applyTransform();
    }

    private void updateCurrent() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            currentItem = NO_POSITION;
            return;
        }
        View centre = snapHelper.findSnapView(getLayoutManager());
        currentItem = centre != null ? getChildAdapterPosition(centre) : Math.max(0, Math.min(currentItem, adapter.getItemCount() - 1));
    }

    private ViewHolder holderAt(int position) {
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }

    /** Distance of a child's centre from this view's centre, in item widths. */
    private float offsetOf(View child) {
        float centre = getWidth() / 2f;
        float childCentre = (child.getLeft() + child.getRight()) / 2f;
        return child.getWidth() == 0 ? 0 : (childCentre - centre) / child.getWidth();
    }

    private void applyTransform() {
        if (transformer == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            transformer.transformItem(child, offsetOf(child));
        }
    }
}
