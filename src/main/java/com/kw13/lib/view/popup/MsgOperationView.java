/*
 * Builds a horizontal strip of tappable message actions from a list of Item descriptions and
 * reports which one was tapped. setOptItems copies the list and turns each Item into a view
 * through createItemView. That method picks the Item's own view, an icon-and-text layout, or a
 * plain white text label. Each view gets a click handler that calls menuItemListener with its
 * Item, so the listener must be set before the user taps.
 */
package com.kw13.lib.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.DisplayUtils;
import com.kw13.lib.R;

import java.util.ArrayList;
import java.util.List;

public class MsgOperationView extends LinearLayout {

    /**
     * Describes one action: tag is meant to hold one of the constants below, iconRes -1 means no
     * icon, and a non-null contentView replaces any generated view.
     */
    public static class Item {
        public static final int undo = 0;
        public static final int copy = 1;
        public static final int save = 2;
        public static final int delete = 3;
        public static final int reply = 4;
        public static final int recognition = 5;
        public static final int quote = 6;

        public String title;
        public int tag;
        public View contentView;
        public int iconRes;

        public Item(String title, int tag) {
            this(title, -1, tag);
        }

        public Item(String title, int icon, int tag) {
            this(title, icon, tag, null);
        }

        public Item(String title, int iconRes, int tag, View contentView) {
            this.title = title;
            this.tag = tag;
            this.iconRes = iconRes;
            this.contentView = contentView;
        }
    }

    public interface MsgMenuItemListener {
        void onItemClick(Item item);
    }

    public MsgMenuItemListener menuItemListener;

    public MsgOperationView(Context context) {
        super(context);
        init();
    }

    public MsgOperationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsgOperationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the strip is horizontal and wraps its content whether it is
     * created in code or inflated.
     */
    private void init() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    public MsgMenuItemListener getMsgMenuItemListener() {
        return menuItemListener;
    }

    public void setMsgMenuItemListener(MsgMenuItemListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    public ArrayList<Item> items = new ArrayList<>();

    @MainThread
    public void setOptItems(List<Item> items) {
        this.items.clear();
        // Copying the caller's list means later changes to that list do not alter the stored
        // items.
        this.items.addAll(items);
        for (final Item item : this.items) {
            View itemView = createItemView(item);
            // Each action is at least 60 dp wide, however short its label.
            itemView.setMinimumWidth(DisplayUtils.dip2px(getContext(), 60));
            this.addView(itemView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The lambda captures this loop's Item and reads menuItemListener at tap time, not
            // when the view is created.
            itemView.setOnClickListener(view -> menuItemListener.onItemClick(item));
        }
    }

    private View createItemView(Item optItem) {

        View view = null;
        // A supplied contentView is used as is; title and iconRes are then ignored.
        if (optItem.contentView != null) {
            view = optItem.contentView;
        } else {
            if (optItem.iconRes != -1) {
                // item_oprator is inflated without a parent and must contain iv_icon and tv_value.
                ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_oprator, null);
                ImageView iconView = layout.findViewById(R.id.iv_icon);
                TextView txtView = layout.findViewById(R.id.tv_value);
                iconView.setImageResource(optItem.iconRes);
                txtView.setText(optItem.title);
                view = layout;
            } else {
                TextView txtView = new TextView(getContext());
                txtView.setText(optItem.title);
                // The colour is resolved against the application instance rather than this view's
                // context.
                txtView.setTextColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.white));
                txtView.setTextSize(15);
                txtView.setLineSpacing(0, 1.3f);
                txtView.setGravity(Gravity.CENTER);
                view = txtView;
            }
        }
        return view;
    }

}
