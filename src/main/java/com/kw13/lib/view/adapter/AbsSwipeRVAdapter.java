package com.kw13.lib.view.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List adapter whose rows can be swiped open to show their menu. A swipeable row holds a
 * HorizontalScrollView with the id {@code swipe}: its first child is the row content (as wide as
 * the list), the views after it the menu. mItemManger keeps which positions are open, so a
 * recycled row shows the state of its new position.
 */
public abstract class AbsSwipeRVAdapter<T, VH extends RecyclerView.ViewHolder> extends AbsBaseRVAdapter<T, VH> {

    public final SwipeItemManager mItemManger = new SwipeItemManager();

    public AbsSwipeRVAdapter() {
        super();
    }

    public AbsSwipeRVAdapter(List<T> list) {
        super(list);
    }

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    public boolean hasSwipeOpen() {
        return mItemManger.hasOpen();
    }

    public class SwipeItemManager {
        private final Set<Integer> openPositions = new HashSet<>();
        private final Set<HorizontalScrollView> shownRows = new HashSet<>();

        @SuppressLint("ClickableViewAccessibility")
        public void bindView(View itemView, final int position) {
            final HorizontalScrollView swipe = findSwipe(itemView);
            if (swipe == null) {
                return;
            }
            shownRows.add(swipe);
            swipe.setTag(position);
            final boolean open = openPositions.contains(position);
            swipe.post(() -> {
                fitContent(swipe);
                swipe.scrollTo(open ? menuWidth(swipe) : 0, 0);
            });
            swipe.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    int menu = menuWidth(swipe);
                    boolean toOpen = menu > 0 && swipe.getScrollX() > menu / 2;
                    setOpen(swipe, (Integer) swipe.getTag(), toOpen);
                    return true;
                }
                return false;
            });
        }

        private void setOpen(HorizontalScrollView swipe, int position, boolean open) {
            if (open) {
                closeAllItems();
                openPositions.add(position);
                swipe.smoothScrollTo(menuWidth(swipe), 0);
            } else {
                openPositions.remove(position);
                swipe.smoothScrollTo(0, 0);
            }
        }

        public void closeAllItems() {
            openPositions.clear();
            for (HorizontalScrollView row : shownRows) {
                row.smoothScrollTo(0, 0);
            }
        }

        public boolean hasOpen() {
            return !openPositions.isEmpty();
        }

        // The row content takes the whole visible width, so the menu starts off screen.
        private void fitContent(HorizontalScrollView swipe) {
            if (swipe.getChildCount() == 0 || !(swipe.getChildAt(0) instanceof ViewGroup)) {
                return;
            }
            ViewGroup inner = (ViewGroup) swipe.getChildAt(0);
            if (inner.getChildCount() == 0) {
                return;
            }
            View content = inner.getChildAt(0);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (params.width != swipe.getWidth() && swipe.getWidth() > 0) {
                params.width = swipe.getWidth();
                content.setLayoutParams(params);
            }
        }

        private int menuWidth(HorizontalScrollView swipe) {
            if (swipe.getChildCount() == 0) {
                return 0;
            }
            View inner = swipe.getChildAt(0);
            return Math.max(0, inner.getWidth() - swipe.getWidth());
        }

        private HorizontalScrollView findSwipe(View view) {
            if (view instanceof HorizontalScrollView) {
                return (HorizontalScrollView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    HorizontalScrollView found = findSwipe(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
