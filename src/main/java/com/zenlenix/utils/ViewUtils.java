package com.zenlenix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter;
import com.zenlenix.app.AppManager;
import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.lang.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe view helpers.
 */
public class ViewUtils {

    /**
     * Where a compound drawable goes on a TextView.
     */
    public enum Direction {
        START, TOP, END, BOTTOM
    }

    private static final long DEFAULT_CLICK_INTERVAL = 800L;
    private static final long UNENABLE_TIME = 1000L;

    private static long lastClickTime = 0;
    private static Object lastClickApp;

    /**
     * VISIBLE or GONE.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static boolean isVisiable(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * null text shows as empty.
     */
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /**
     * Sets the text and shows the view only when the text is not empty.
     */
    public static void setTextWithVisibility(TextView view, CharSequence text) {
        setText(view, text);
        setVisible(view, text != null && text.length() > 0);
    }

    public static void setHtmlText(TextView view, String html) {
        if (view != null) {
            view.setText(html == null ? "" : Html.fromHtml(html));
        }
    }

    /**
     * Text size in pixels.
     */
    public static void setTextSize(TextView view, float px) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /**
     * An ImageView shows the drawable; a TextView shows it above its text.
     */
    public static void setDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else if (view instanceof TextView) {
            setDrawable((TextView) view, drawable, Direction.TOP);
        }
    }

    public static void setDrawable(View view, int resId) {
        if (view == null) {
            return;
        }
        setDrawable(view, resId == 0 ? null : ContextCompat.getDrawable(view.getContext(), resId));
    }

    /**
     * Puts the drawable (at its own size) on one side of the text and clears the other sides;
     * resId 0 removes it.
     */
    public static void setDrawable(TextView view, int resId, Direction direction) {
        if (view == null) {
            return;
        }
        setDrawable(view, resId == 0 ? null : ContextCompat.getDrawable(view.getContext(), resId), direction);
    }

    public static void setDrawable(TextView view, Drawable drawable, Direction direction) {
        if (view == null) {
            return;
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        view.setCompoundDrawablesRelative(
                direction == Direction.START ? drawable : null,
                direction == Direction.TOP ? drawable : null,
                direction == Direction.END ? drawable : null,
                direction == Direction.BOTTOM ? drawable : null);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(Activity activity, int id) {
        return activity == null ? null : (T) activity.findViewById(id);
    }

    /**
     * A divider row of a menu dialog (on the activity in front); its height comes from the layout
     * params it is added with.
     */
    public static View getMenuDivider() {
        View divider = new View(AppManager.getAppManager().currentActivity());
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        return divider;
    }

    /**
     * A clickable row of a menu dialog showing title.
     */
    public static View getMenuItem(String title) {
        Context context = AppManager.getAppManager().currentActivity();
        TextView item = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setBackgroundColor(Color.WHITE);
        item.setClickable(true);
        item.setText(title);
        return item;
    }

    /**
     * False when the previous accepted click was less than the default interval ago.
     */
    public static boolean canClick() {
        return canClick(DEFAULT_CLICK_INTERVAL);
    }

    /**
     * False when the previous accepted click was less than intervalMs ago; an accepted click
     * starts a new interval.
     */
    public static synchronized boolean canClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // a new application instance (the app started again in this process) has no recent click
        if (lastClickApp != BaseApp.instance) {
            lastClickApp = BaseApp.instance;
            lastClickTime = 0;
        }
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Disables the view for a second, against double taps.
     */
    public static void setUnenable(View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), UNENABLE_TIME);
    }

    /**
     * The width the view wants when it is not limited.
     */
    public static int measureViewWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    public static void notifyRecyclerViewDataChange(RecyclerView recyclerView) {
        notifyRecyclerViewDataChange(recyclerView, () -> {
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs the notification now, or after the current layout pass when the RecyclerView is in
     * one (notifying then is not allowed).
     */
    public static void notifyRecyclerViewDataChange(RecyclerView recyclerView, Runnable notify) {
        if (recyclerView == null || notify == null) {
            return;
        }
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(notify);
        } else {
            notify.run();
        }
    }

    /**
     * Hands newData to the RecyclerView's adapter (an AbsBaseRVAdapter takes it as its data) and
     * notifies only the rows that differ from oldData, items compared with equals.
     */
    @SuppressWarnings("unchecked")
    public static <T> void updateRVWhitDiffResult(RecyclerView recyclerView, List<T> newData, List<T> oldData) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        final List<T> oldList = oldData == null ? new ArrayList<>() : new ArrayList<>(oldData);
        final List<T> newList = newData == null ? new ArrayList<>() : newData;
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return ObjectUtils.isEquals(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return ObjectUtils.isEquals(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }
        });
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof AbsBaseRVAdapter) {
            ((AbsBaseRVAdapter<T, ?>) adapter).setData(newList);
        }
        result.dispatchUpdatesTo(adapter);
    }
}
