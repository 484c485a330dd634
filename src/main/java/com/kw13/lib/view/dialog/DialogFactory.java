/*
 * Static helpers that build and show dialogs. Menu dialogs are plain Dialogs laid out from an
 * Android Menu filled through newInstanceMenu, following a convention both builders read: items in
 * group Menu.NONE become clickable rows, the group 0x00040000 becomes a blank spacer, and the item
 * id CANCEL only closes the dialog. The alert, confirm and picture helpers configure a fragment
 * dialog through its setParams overloads and show it on the given FragmentManager. Alert and
 * confirm dialogs are new instances on each call, while the picture dialog is one shared instance.
 * lastAlert records the newest alert so exitAlert can ask whether it is still attached.
 */
package com.kw13.lib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.zenlenix.interfaces.Callback1;
import com.zenlenix.utils.Basic;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.utils.StringConverter;

public class DialogFactory {

    /**
     * Item id for a cancel row: clicking it dismisses the dialog without calling the item
     * listener. Integer.MAX_VALUE keeps it clear of the small ids the menus here use.
     */
    public static final int CANCEL = Integer.MAX_VALUE;

    public static class AlertDialogHolder {
        public static AlertDialogF instance = new AlertDialogF();
    }

    public static class ConfirmDialogHolder {
        public static ConfirmDialogF instance = new ConfirmDialogF();
    }

    /**
     * Created when the holder class is first used; every pictureDialog call reconfigures and
     * reshows this same instance.
     */
    public static class PictureDialogHolder {
        public static PictureDialogF instance = new PictureDialogF();
    }

    /**
     * Rows get ids 1 and 2, which the listener maps to the codes "M" and "F". The listener's
     * boolean result is not read by createAlertMenuDialog.
     */
    public static Dialog createSexMenuDialog(@NonNull OnSexMenuItemClick onSexMenuItemClick) {
        Menu menu = DialogFactory.newInstanceMenu();
        menu.add(Menu.NONE, 1, 0, "男");
        menu.add(Menu.NONE, 2, 1, "女");
        Dialog dialog = createAlertMenuDialog("性别", menu,
                item -> {
                    switch (item.getItemId()) {
                        case 1:
                            onSexMenuItemClick.onSexClick("M");
                            break;
                        case 2:
                            onSexMenuItemClick.onSexClick("F");
                            break;
                    }
                    return false;
                });
        return dialog;
    }

    /**
     * Row labels come from StringConverter, while the callback receives the fixed codes "Y" or
     * "M", so the displayed text can differ from the value reported.
     */
    public static Dialog createAgeUnitMenuDialog(@NonNull OnAgeUnitItemClick onAgeUnitItemClick) {
        Menu menu = DialogFactory.newInstanceMenu();
        menu.add(Menu.NONE, 1, 0, StringConverter.getAgeUnit("Y"));
        menu.add(Menu.NONE, 2, 1, StringConverter.getAgeUnit("M"));
        Dialog dialog = createAlertMenuDialog("年龄", menu,
                item -> {
                    switch (item.getItemId()) {
                        case 1:
                            onAgeUnitItemClick.onAgeUnitClick("Y");
                            break;
                        case 2:
                            onAgeUnitItemClick.onAgeUnitClick("M");
                            break;
                    }
                    return false;
                });
        return dialog;
    }

    /**
     * Unlike the menus above, the callback here receives the row's own label text.
     */
    public static Dialog createPrescribingMenuDialog(@NonNull OnPrescribingItemClick onPrescribingItemClick) {
        Menu menu = DialogFactory.newInstanceMenu();
        menu.add(Menu.NONE, 1, 0, "正常开方");
        menu.add(Menu.NONE, 2, 1, "分享开方");
        // A spacer entry: its group adds a 10 dp blank gap, and its id and empty title are never
        // read.
        menu.add(0x00040000, -1, 2, "");
        // Cancel row at the bottom; it closes the dialog without reaching the switch below.
        menu.add(Menu.NONE, DialogFactory.CANCEL, 3, "取消");
        Dialog dialog = createMenuDialog(menu,
                item -> {
                    switch (item.getItemId()) {
                        case 1:
                            onPrescribingItemClick.onPrescribingClick("正常开方");
                            break;
                        case 2:
                            onPrescribingItemClick.onPrescribingClick("分享开方");
                            break;
                    }
                    return false;
                });
        return dialog;
    }

    /**
     * Same layout as the prescribing menu: two labeled rows, a spacer and a cancel row, with the
     * chosen label passed to callback.
     */
    public static Dialog createUsageMenuDialog(@NonNull Callback1<String> callback) {
        Menu menu = DialogFactory.newInstanceMenu();
        menu.add(Menu.NONE, 1, 0, "内服");
        menu.add(Menu.NONE, 2, 1, "外用");
        menu.add(0x00040000, -1, 2, "");
        menu.add(Menu.NONE, DialogFactory.CANCEL, 3, "取消");
        Dialog dialog = createMenuDialog(menu,
                item -> {
                    switch (item.getItemId()) {
                        case 1:
                            callback.call("内服");
                            break;
                        case 2:
                            callback.call("外用");
                            break;
                    }
                    return false;
                });
        return dialog;
    }

    /**
     * Returns a fresh fragment on each call, so settings from one confirm never carry into the
     * next.
     */
    public static ConfirmDialogF getConfirmDialog() {
        return new ConfirmDialogF();
    }

    /**
     * Only builds the dialog; the bottomDialog helpers are the ones that call show.
     */
    public static BottomDialogF getBottomDialog(Context context, String[] menuItems, BottomDialogF.DialogMenuOnclick onlick, int themeResId) {
        BottomDialogF dialog = new BottomDialogF(context, menuItems, themeResId, onlick);
        return dialog;
    }

    /**
     * Overwritten by each getAlertDialog call, so it tracks only the newest alert.
     */
    private static AlertDialogF lastAlert;

    public static AlertDialogF getAlertDialog() {
        lastAlert = new AlertDialogF();
        return lastAlert;
    }

    /**
     * True only while the newest alert has a fragment manager, that is, once it has been added and
     * while it stays attached; false if no alert was ever created.
     */
    public static boolean exitAlert() {
        return lastAlert != null && lastAlert.getFragmentManager() != null;
    }


    /**
     * Every alert and confirm overload without a title uses "提示".
     */
    public static void alert(FragmentManager fm, CharSequence msg) {
        alert(fm, "提示", msg, null, null);
    }

    /**
     * Shows the dialog at once with the ActionSheetDialogStyle theme.
     */
    public static void bottomDialog(Context context, String[] menuItems, BottomDialogF.DialogMenuOnclick onDialogMenuOnclick) {
        getBottomDialog(context, menuItems, onDialogMenuOnclick, R.style.ActionSheetDialogStyle).show();
    }

    public static void bottomDialog(Context context, String menuItem1, String menuItem2, BottomDialogF.DialogMenuOnclick onDialogMenuOnclick, int themeResId) {
        getBottomDialog(context, new String[]{menuItem1, menuItem2}, onDialogMenuOnclick, themeResId).show();
    }

    public static void alert(FragmentManager fm, CharSequence msg, View.OnClickListener okListener) {
        alert(fm, "提示", msg, okListener);
    }

    public static void alert(FragmentManager fm, String title, CharSequence msg, View.OnClickListener okListener) {
        getAlertDialog().setParams(title, msg, okListener).show(fm);
    }

    public static void alert(FragmentManager fm, String title, CharSequence msg, String okText) {
        alert(fm, title, msg, okText, null);
    }

    public static void alert(FragmentManager fm, String title, CharSequence msg, String okText, View.OnClickListener okListener) {
        getAlertDialog().setParams(title, msg, okText, okListener).show(fm);
    }

    public static void alert(FragmentManager fm, String title, CharSequence msg, String okText, String cancelText, View.OnClickListener okListener) {
        getAlertDialog().setParams(title, msg, okText, cancelText, okListener).show(fm);
    }

    /**
     * The OnOkCancelClick variant goes through setMenuParams, not setParams.
     */
    public static void confirm(FragmentManager fm, String title, String msg, OnOkCancelClick clickListener) {
        getConfirmDialog().setMenuParams(title, msg, clickListener).show(fm);
    }

    public static void confirm(FragmentManager fm, String msg, OnOkCancelClick clickListener) {
        confirm(fm, "提示", msg, clickListener);
    }

    public static void confirm(FragmentManager fm, String msg) {
        // The cast picks the View.OnClickListener overload; a bare null would match both listener
        // types and not compile.
        confirm(fm, "提示", msg, (View.OnClickListener) null);
    }

    public static void confirm(FragmentManager fm, String title, String msg, View.OnClickListener clickListener) {
        getConfirmDialog().setParams(title, msg, clickListener).show(fm);
    }

    public static void confirm(FragmentManager fm, String msg, View.OnClickListener clickListener) {
        confirm(fm, "提示", msg, clickListener);
    }

    /**
     * Titled "提示": callers pass the message, the cancel label and the OK label, e.g.
     * ("是否替换处方？", "否", "是").
     */
    public static void confirm(FragmentManager fm, String title, String msg, String okText, OnOkCancelClick clickListener) {
        // Traced through, title goes on as the message, msg as the OK text and okText as the
        // cancel text.
        confirm(fm, "提示", title, msg, okText, clickListener);
    }

    public static void confirm(FragmentManager fm, String title, String msg, String okText, String cancelText, OnOkCancelClick clickListener) {
        getConfirmDialog().setParams(title, msg, okText, cancelText, clickListener).show(fm);
    }

    public static void confirm(FragmentManager fm, String title, String msg, String okText, String cancelText, boolean isCancelable, OnOkCancelClick clickListener) {
        // Sets cancelability on the fragment before showing it; the other overloads leave the
        // default.
        ConfirmDialogF confirmDialogF = getConfirmDialog().setParams(title, msg, okText, cancelText, clickListener);
        confirmDialogF.setCancelable(isCancelable);
        confirmDialogF.show(fm);
    }

    public static void confirm(FragmentManager fm, String title, String msg, String okText, String cancelText, View.OnClickListener clickListener) {
        getConfirmDialog().setParams(title, msg, okText, cancelText, clickListener).show(fm);
    }

    public static void confirm(FragmentManager fm, String title, String msg, String okText, String cancelText, String okColor, String cancelColor, View.OnClickListener clickListener) {
        getConfirmDialog().setParams(title, msg, okText, cancelText, okColor, cancelColor, clickListener).show(fm);
    }

    public static void confirm(FragmentManager fm, String title, String msg, String okText, View.OnClickListener clickListener) {
        getConfirmDialog().setParams(title, msg, okText, clickListener).show(fm);
    }

    public static void clearDialog(BaseDialogFragment fragment) {

    }

    public static PictureDialogF getPictureDialog() {
        return PictureDialogHolder.instance;
    }

    public static void pictureDialog(FragmentManager fm, int resourceId) {
        // Every call reuses the one shared fragment, passing the new resourceId to its setParams
        // before each show.
        PictureDialogF dialogF = getPictureDialog().setParams(resourceId);
        dialogF.show(fm);
    }

    /**
     * Builds an empty Menu through a public PopupMenu, bound to Basic.getActivity(). Every exception
     * is swallowed, so a failing step (no current activity) makes this return null.
     */
    public static Menu newInstanceMenu() {
        try {
            Context context = Basic.getActivity();
            // The anchor View is never attached; only the popup's empty Menu is kept, as a ready
            // Menu implementation for the builders below.
            return new PopupMenu(context, new View(context)).getMenu();
        } catch (Exception e) {

        }
        return null;
    }

    public interface OnPrescribingItemClick {
        void onPrescribingClick(String type);
    }

    public interface OnAgeUnitItemClick {
        void onAgeUnitClick(String ageUnit);
    }

    public interface OnSexMenuItemClick {
        void onSexClick(String sex);
    }

    public static Dialog createAlertMenuDialog(String dialdogTitle,
                                               Menu menu, MenuItem.OnMenuItemClickListener menuItemClickListener) {
        // Returns null, showing nothing, for a null or empty menu or a null title; the menu
        // helpers above pass that result straight on.
        if (menu == null || menu.size() <= 0 || dialdogTitle == null) {
            return null;
        }
        // Built on Basic.getActivity(), so the dialog belongs to whatever activity that call
        // returns at the time.
        final Dialog dialog = new Dialog(Basic.getActivity(),
                R.style.MenuDialog);
        dialog.setContentView(R.layout.dialog_alert_menu);
        // A touch outside the dialog does not close it, while the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // 设置窗口的宽度
        Window dialogWindow = dialog.getWindow();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        // The close icon dismisses the dialog without calling the item listener.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(dialdogTitle);
        LinearLayout lly_container = dialog.findViewById(R.id.lly_container);
        // 添加按钮
        LinearLayout.LayoutParams wPram = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 添加按钮间的分割线
        LinearLayout.LayoutParams lPram = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams blankPram = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(Basic.getActivity(), 10));
        // 最上面的分割线
        lly_container.addView(ViewUtils.getMenuDivider(), lPram);
        int count = menu.size();
        for (int i = 0; i < count; i++) {
            final MenuItem item = menu.getItem(i);
            // The group id decides what each entry becomes. Items in any other group add nothing
            // themselves, but still get a following divider.
            switch (item.getGroupId()) {
                case Menu.NONE:
                    View view = ViewUtils.getMenuItem(item.getTitle()
                            .toString());
                    // The row's id is the item id, so callers can find a row by the id they gave
                    // it.
                    view.setId(item.getItemId());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses before returning for CANCEL and before calling the
                            // listener, so the dialog closes even when no listener is set.
                            dialog.dismiss();
                            if (item.getItemId() == CANCEL) return;
                            if (menuItemClickListener != null) {
                                menuItemClickListener.onMenuItemClick(item);
                                dialog.dismiss();
                            }
                        }
                    });

                    lly_container.addView(view, wPram);
                    break;
                case 0x00040000:
                    // 添加空白间隔
                    lly_container.addView(ViewUtils.getMenuDivider(), blankPram);
                    break;
                default:
                    break;
            }
            if (i != count - 1) {
                lly_container.addView(ViewUtils.getMenuDivider(), lPram);
            }
        }
        return dialog;
    }

    /**
     * Same row conventions as createAlertMenuDialog, but without a title or close icon, and
     * anchored to the bottom of the screen.
     */
    public static Dialog createMenuDialog(Menu menu,
                                          MenuItem.OnMenuItemClickListener menuItemClickListener) {
        if (menu == null || menu.size() <= 0) {
            return null;
        }
        final Dialog dialog = new Dialog(Basic.getActivity(),
                R.style.MenuDialog);
        dialog.setContentView(R.layout.dialog_menu);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // 设置窗口的宽度
        Window dialogWindow = dialog.getWindow();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        dialogWindow.setGravity(Gravity.BOTTOM);

        LinearLayout lly = (LinearLayout) dialog.findViewById(R.id.tv_text);


        // 添加按钮
        LinearLayout.LayoutParams wPram = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 添加按钮间的分割线
        LinearLayout.LayoutParams lPram = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams blankPram = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(Basic.getActivity(), 10));

        int count = menu.size();
        for (int i = 0; i < count; i++) {
            final MenuItem item = menu.getItem(i);
            switch (item.getGroupId()) {
                case Menu.NONE:
                    View view = ViewUtils.getMenuItem(item.getTitle()
                            .toString());
                    view.setId(item.getItemId());
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (item.getItemId() == CANCEL) return;
                            if (menuItemClickListener != null) {
                                menuItemClickListener.onMenuItemClick(item);
                                dialog.dismiss();
                            }
                        }
                    });

                    lly.addView(view, wPram);
                    // Here each row gets its own divider after it, the last one included, while a
                    // spacer gets none and there is no top divider. The prescribing menu therefore
                    // yields row, divider, row, divider, spacer, cancel row, divider.
                    lly.addView(ViewUtils.getMenuDivider(), lPram);
                    break;
                case 0x00040000:
                    // 添加空白间隔
                    lly.addView(ViewUtils.getMenuDivider(), blankPram);
                    break;
                default:
                    break;
            }
        }
        return dialog;
    }
}
