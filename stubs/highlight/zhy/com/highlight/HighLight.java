// Stand-in for HighLight (com.isanwenyu.highlight:highlight): a guide that dims the activity with a mask, cuts a window
// around each target view and shows a tip layout beside it. With enableNext() the highlights are shown one at a time
// and OnNextCallback is called for each; with intercept(true) the mask takes the touches; autoRemove(true) removes it on a tap.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.interfaces.OnPosCallback;
import zhy.com.highlight.shape.LightShape;
import zhy.com.highlight.shape.RectLightShape;
import zhy.com.highlight.view.HightLightView;

public class HighLight {
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
        public int gravity = Gravity.TOP | Gravity.START;
    }

    private static class Item {
        int viewId;
        int tipLayoutId;
        OnPosCallback pos;
        LightShape shape;
    }

    private final Activity activity;
    private final List<Item> items = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean intercept = true;
    private boolean next;
    private int maskColor = 0xCC000000;
    private HighLightInterface.OnNextCallback onNextCallback;
    private HightLightView mask;
    private int shown;

    public HighLight(Context context) {
        this.activity = (Activity) context;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLight enableNext() {
        next = true;
        return this;
    }

    public HighLight maskColor(int color) {
        maskColor = color;
        return this;
    }

    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback callback) {
        final View root = activity.findViewById(android.R.id.content);
        if (root.isLaidOut()) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLayouted();
                }
            });
        } else {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    callback.onLayouted();
                }
            });
        }
        return this;
    }

    public HighLight addHighLight(int viewId, int tipLayoutId, OnPosCallback pos, LightShape shape) {
        Item item = new Item();
        item.viewId = viewId;
        item.tipLayoutId = tipLayoutId;
        item.pos = pos;
        item.shape = shape != null ? shape : new RectLightShape(0, 0, 0, 0, 0);
        items.add(item);
        return this;
    }

    public HighLight setOnNextCallback(HighLightInterface.OnNextCallback callback) {
        onNextCallback = callback;
        return this;
    }

    public HighLight show() {
        if (mask != null || items.isEmpty()) return this;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mask = new HightLightView(activity, maskColor == 0 ? Color.TRANSPARENT : maskColor) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (next && shown < items.size()) {
                        showItem(items.get(shown++));
                    } else if (autoRemove) {
                        remove();
                    }
                }
                return intercept;
            }
        };
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (next) {
            showItem(items.get(shown++));
        } else {
            for (Item item : items) showItem(item);
            shown = items.size();
        }
        return this;
    }

    private void showItem(Item item) {
        View target = activity.findViewById(item.viewId);
        if (target == null) return;
        int[] tl = new int[2];
        int[] ml = new int[2];
        target.getLocationInWindow(tl);
        mask.getLocationInWindow(ml);
        RectF rect = new RectF(tl[0] - ml[0], tl[1] - ml[1], tl[0] - ml[0] + target.getWidth(), tl[1] - ml[1] + target.getHeight());
        View parent = mask.getRootView();
        float right = parent.getWidth() - rect.right;
        float bottom = parent.getHeight() - rect.bottom;
        mask.addWindow(item.shape, rect);
        View tip = LayoutInflater.from(activity).inflate(item.tipLayoutId, mask, false);
        MarginInfo info = new MarginInfo();
        if (item.pos != null) item.pos.getPos(right, bottom, rect, info);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, info.gravity);
        lp.leftMargin = (int) info.leftMargin;
        lp.topMargin = (int) info.topMargin;
        lp.rightMargin = (int) info.rightMargin;
        lp.bottomMargin = (int) info.bottomMargin;
        mask.addTip(tip, lp);
        if (onNextCallback != null) onNextCallback.onNext(mask, target, tip);
    }

    public HighLight remove() {
        if (mask != null && mask.getParent() != null) ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        shown = 0;
        return this;
    }
}
