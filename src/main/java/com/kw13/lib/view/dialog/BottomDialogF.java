/*
 * A plain Dialog shown at the bottom of the window, with one text row per menu string above a
 * cancel action. The constructor stores the menus and the listener. onCreate inflates the layout,
 * builds the rows and positions the window. A row click reports its index and dismisses, while the
 * cancel click only hands the dialog to the listener.
 */
package com.kw13.lib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.utils.Basic;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.ResourcesHelper;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;

public class BottomDialogF extends Dialog {
    public Context context;
    public String[] menuItems;

    public TextView cancelAction;
    public LinearLayout menuLayout;
    public DialogMenuOnclick menuListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom);

        menuLayout=findViewById(R.id.ly_option_menus);

        // Reads fields that the constructor sets, which is before onCreate runs.
        addMenuItems(menuLayout,menuItems,menuListener);

        cancelAction =findViewById(R.id.cancel_action);
        // Does not dismiss by itself; the listener receives the dialog and decides. menuListener
        // must be non-null for this click.
        cancelAction.setOnClickListener(view -> menuListener.onCancelClick(BottomDialogF.this));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With Gravity.BOTTOM, y offsets the window 20 pixels up from the bottom edge.
        layoutParams.y = 20;
        window.setAttributes(layoutParams);
    }

    private void addMenuItems(ViewGroup parentView, String[] menus,DialogMenuOnclick listener) {
        // A null or empty array leaves the container as the layout defines it.
        if (!CheckUtils.isAvailable(menus)) {
            return;
        }

        View.OnClickListener onClickListener = (final View menuItem) -> {
            // The index is the row's child position in the container. It equals the row's index in
            // menus only when the layout puts no other children before the rows.
            final int idx = parentView.indexOfChild(menuItem);
            // The listener runs before dismiss.
            listener.onMenuClick(idx);
            dismiss();
        };
        for (String menerable : menus) {
            TextView menuTv = new TextView(context);

            menuTv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(Basic.getActivity(), 45)));
            menuTv.setTextSize(18.0f);
            menuTv.setGravity(Gravity.CENTER);
            menuTv.setTextColor(ResourcesHelper.getColor(R.color.text_greed));
            menuTv.setText(menerable);
            menuTv.setOnClickListener(onClickListener);
            parentView.addView(menuTv);
        }
    }

    public BottomDialogF(Context context, String[] menus, int themeResId,DialogMenuOnclick listener) {
        super(context, themeResId);
        this.context = context;
        this.menuItems=menus;
        menuListener=listener;
    }
    /**
     * Receives the index of a clicked row, or the dialog itself on cancel.
     */
    public interface DialogMenuOnclick{

        void onMenuClick(int idx);

        void onCancelClick(BottomDialogF bottomDialogF);

    }
}
