package com.kw13.app.decorators.prescription;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.kw13.app.model.IMedicine;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.app.util.ScrollHelper;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared rules and texts of the prescription forms: scrolling a form to a field, the lack tags shown
 * beside a medicine, the stock, usage and 生姜 checks, and the poison / 十八反十九畏 notices.
 */
public class PrescribeHelper {

    private static final String RED = "#A61B29";
    private static final String SHENG_JIANG = "生姜";

    /** Appended to a medicine the pharmacy has no stock of. */
    public static final String lackTag = "(缺药)";
    /** Put before the name of a medicine with no stock (newer lists). */
    public static final String lackTag_new = "【缺药】";
    /** Appended to a medicine the chosen pharmacy does not carry. */
    public static final String pharmacyLackTag = "(药房缺药)";
    /** Put before the name of a medicine the chosen pharmacy does not carry (newer lists). */
    public static final String pharmacyLackTag_new = "【药房缺药】";

    private PrescribeHelper() {
    }

    public static String getLackTag() {
        return lackTag;
    }

    public static String getLackTag_new() {
        return lackTag_new;
    }

    public static String getPharmacyLackTag() {
        return pharmacyLackTag;
    }

    public static String getPharmacyLackTag_new() {
        return pharmacyLackTag_new;
    }

    /** Asks the form that holds the view to scroll to it (posted on the bus as online_scroll_to). */
    public static void notifyScrollTo(View view) {
        ScrollHelper.INSTANCE.notifyScrollTo(view);
    }

    /** Scrolls to the input and then shows the keyboard for it. */
    public static void notifyScrollAndShowInput(EditText input) {
        ScrollHelper.INSTANCE.notifyScrollAndShowInput(input);
    }

    /** The title, then the names in red separated by "、". */
    public static String getFanweiPosonHtml(String title, List<String> names) {
        return getFanweiPosonHtml(title, names, "、");
    }

    /** The title, then the names in red separated by the separator; empty when there are no names. */
    public static String getFanweiPosonHtml(String title, List<String> names, String separator) {
        if (names == null || names.isEmpty()) {
            return "";
        }
        return (title == null ? "" : title) + red(join(names, separator));
    }

    /** True when 生姜 is among the herbs although it may not be prescribed (allowSj false). */
    public static boolean checkShengJiang(boolean allowSj, List<HerbsBean> herbs) {
        return !allowSj && hasShengJiang(herbs);
    }

    /** True when the herb is 生姜 and 生姜 may not be prescribed (allowSj false). */
    public static boolean checkShengJiang(boolean allowSj, String herbName) {
        return !allowSj && isShengJiang(herbName);
    }

    /** True when 生姜 is among the herbs of a prescription that the pharmacy decocts (代煎). */
    public static boolean checkShengJiang(String methodName, List<HerbsBean> herbs) {
        return methodName != null && methodName.contains("代煎") && hasShengJiang(herbs);
    }

    public static String getShengJiangToast(String name) {
        return "请删除生姜 " + (name == null ? "" : name) + "如需开生姜，在医嘱说明即可。";
    }

    /**
     * False, after an alert naming them, when some medicines have no stock; true when none lacks.
     */
    public static <T extends IMedicine> boolean checkLackMedicines(FragmentActivity activity, List<T> medicines) {
        return alertLackMedicines(activity, lackNames(medicines));
    }

    /** Alerts the medicines without stock; false when there were any. */
    public static boolean alertLackMedicines(FragmentActivity activity, List<String> names) {
        if (names == null || names.isEmpty()) {
            return true;
        }
        DialogFactory.alert(activity.getSupportFragmentManager(), "提示", combineLackTipStr(names), "知道了");
        return false;
    }

    public static <T extends IMedicine> boolean checkMedicineStock(FragmentActivity activity, List<T> medicines) {
        return checkMedicineStock(activity, medicines, null);
    }

    /**
     * False, after an alert naming them, when some medicines have no stock; the alert's button runs
     * onEdit (to change the medicines) when given. True when none lacks.
     */
    public static <T extends IMedicine> boolean checkMedicineStock(FragmentActivity activity, List<T> medicines, final Function0<Unit> onEdit) {
        List<String> names = lackNames(medicines);
        if (names.isEmpty()) {
            return true;
        }
        CharSequence tip = combineLackTipStr(names, "暂无库存，请更换药品");
        if (onEdit == null) {
            DialogFactory.alert(activity.getSupportFragmentManager(), "提示", tip, "知道了");
        } else {
            DialogFactory.alert(activity.getSupportFragmentManager(), "提示", tip, "去修改", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEdit.invoke();
                }
            });
        }
        return false;
    }

    /** False, after an alert listing each medicine with its usage error, when any has one. */
    public static <T extends IMedicine> boolean checkUsageErrorMedicines(FragmentActivity activity, List<T> medicines) {
        StringBuilder errors = new StringBuilder();
        if (medicines != null) {
            for (T medicine : medicines) {
                if (!TextUtils.isEmpty(medicine.getUsageErrors())) {
                    if (errors.length() > 0) {
                        errors.append("<br/>");
                    }
                    errors.append(red(medicine.getName() + "：")).append(medicine.getUsageErrors());
                }
            }
        }
        if (errors.length() == 0) {
            return true;
        }
        DialogFactory.alert(activity.getSupportFragmentManager(), "提示", Html.fromHtml(errors.toString()), "去修改");
        return false;
    }

    public static CharSequence combineLackTipStr(List<String> names) {
        return combineLackTipStr(names, "暂无库存，请更换药房或药材");
    }

    /** The names in red separated by "、", followed by the tip. */
    public static CharSequence combineLackTipStr(List<String> names, String tip) {
        String list = names == null ? "" : join(names, "、");
        return Html.fromHtml(red(list) + (tip == null ? "" : tip));
    }

    private static <T extends IMedicine> List<String> lackNames(List<T> medicines) {
        List<String> names = new ArrayList<>();
        if (medicines != null) {
            for (T medicine : medicines) {
                if (medicine.isLack()) {
                    names.add(medicine.getName());
                }
            }
        }
        return names;
    }

    private static boolean hasShengJiang(List<HerbsBean> herbs) {
        if (herbs != null) {
            for (HerbsBean herb : herbs) {
                if (isShengJiang(herb.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isShengJiang(String name) {
        return name != null && name.contains(SHENG_JIANG);
    }

    private static String join(List<String> names, String separator) {
        List<String> parts = new ArrayList<>();
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                parts.add(name);
            }
        }
        return TextUtils.join(separator == null ? "" : separator, parts);
    }

    private static String red(String text) {
        return "<font color='" + RED + "'>" + TextUtils.htmlEncode(text) + "</font>";
    }
}
