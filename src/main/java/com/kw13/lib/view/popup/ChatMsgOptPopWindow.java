/*
 * Shows a row of message actions in a popup window placed just above a chosen view, and passes a
 * tapped action back to the caller. The constructor stores the message, items and listener, then
 * inflates the layout and hands the items to the MsgOperationView inside it. The Builder collects
 * the same values and also sets auto-dismiss on the window it builds. showAbove measures the
 * content, centres it over the target and moves it in from a screen edge depending on showRight.
 * When autoDismiss is true at tap time, the window closes before the caller's listener runs.
 */
package com.kw13.lib.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenlenix.utils.DisplayUtils;
import com.kw13.lib.R;

import java.util.List;

public class ChatMsgOptPopWindow extends PopupWindow {

    public RelativeLayout contentLayout;

    public MsgOperationView.MsgMenuItemListener menuItemListener;
    /**
     * Kept only so the caller can read it back through getMessage; nothing in the window uses it.
     */
    public Object message;

    public List<MsgOperationView.Item> menuItems;
    public boolean showRight;

    public boolean autoDismiss;

    public ChatMsgOptPopWindow(Context context, Object message,
                                Boolean showRight,
                                List<MsgOperationView.Item> menuItems,
                                MsgOperationView.MsgMenuItemListener menuItemListener) {
        this.message = message;
        this.menuItems = menuItems;
        this.menuItemListener = menuItemListener;
        this.showRight = showRight;
        // menuItems and menuItemListener are assigned before this call because createContentView
        // hands menuItems to the option view immediately.
        contentLayout = createContentView(context, showRight);
        setContentView(contentLayout);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private RelativeLayout createContentView(Context context, Boolean showRight) {
        View emojiKeyboardView = LayoutInflater.from(context).inflate(R.layout.ppw_chat_msg_oprator, null, false);
        MsgOperationView messageOptions = emojiKeyboardView.findViewById(R.id.contentView);

        // autoDismiss and menuItemListener are read when a tap happens, not now, so setAutoDismiss
        // called after construction (as the Builder does) still takes effect; menuItemListener
        // must be non-null by the first tap.
        messageOptions.setMsgMenuItemListener(item -> {
            if (autoDismiss) {
                dismiss();
            }
            menuItemListener.onItemClick(item);
        });
        messageOptions.setOptItems(menuItems);

        // The cast requires the root of ppw_chat_msg_oprator to be a RelativeLayout.
        return (RelativeLayout) emojiKeyboardView;
    }

    public Object getMessage() {
        return this.message;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void showAbove(View targetView) {
        int[] targetLocation = new int[2];
        targetView.getLocationOnScreen(targetLocation);
        // Measuring with 0, 0 (UNSPECIFIED) gives the content's natural size before it is shown,
        // and the placement below depends on that size.
        contentLayout.measure(0, 0);
        int width = contentLayout.getMeasuredWidth();
        int height = contentLayout.getMeasuredHeight();

        int screenWidth = DisplayUtils.getScreenWidth(targetView.getContext());

        setOutsideTouchable(true);

        // Centres the popup over the target: a target at x 100 that is 200 px wide, with a 120 px
        // popup, gives 100 + 100 - 60 = 140.
        int offsetX = targetLocation[0] + targetView.getWidth() / 2 - width / 2;

        // With showRight, a popup that would reach the right edge is moved to end 15 dp short of
        // it; e.g. screen 1080, popup 400, offset 800 gives 1200 >= 1080, so offset becomes 680
        // minus 15 dp. Otherwise, an offset no larger than the popup width is replaced by 15 dp
        // from the left.
        if (showRight) {
            if (offsetX + width >= screenWidth) {
                offsetX = screenWidth - width - DisplayUtils.dip2px(targetView.getContext(), 15);
            }
        } else {
            if (offsetX - width <= 0) {
                offsetX = DisplayUtils.dip2px(targetView.getContext(), 15);
            }
        }
        // Subtracting the measured height puts the popup's bottom edge at the target's top edge on
        // screen.
        showAtLocation(targetView, Gravity.NO_GRAVITY,
                offsetX, targetLocation[1] - height);
    }


    public static class Builder {
        public boolean showRight;
        public Context context;
        public Object message;
        public List<MsgOperationView.Item> menuItems;
        public MsgOperationView.MsgMenuItemListener menuItemListener;

        public boolean autoDismiss;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Any value not set on the Builder reaches the window as false or null.
         */
        public ChatMsgOptPopWindow build() {
            ChatMsgOptPopWindow popWindow = new ChatMsgOptPopWindow(this.context,
                    this.message, this.showRight, this.menuItems, this.menuItemListener);
            popWindow.setAutoDismiss(autoDismiss);
            return popWindow;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setMenuItemList(List<MsgOperationView.Item> optionView) {
            this.menuItems = optionView;
            return this;
        }

        public Builder setMessage(Object message) {
            this.message = message;
            return this;
        }

        public Builder setMsgMenuItemListener(MsgOperationView.MsgMenuItemListener menuItemListener) {
            this.menuItemListener = menuItemListener;
            return this;
        }

        public Builder setShowRight(boolean showRight) {
            this.showRight = showRight;
            return this;
        }
    }
}
