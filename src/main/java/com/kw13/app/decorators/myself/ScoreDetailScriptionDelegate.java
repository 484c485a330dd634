/*
 * Fills a prescription detail panel from a ScoreDetailScriptionBean.NotifiesBean. The constructor
 * inflates or receives the root view and caches every child view once. swapData stores the bean,
 * and refresh either hides the whole panel when the bean is null or runs showDetail. showDetail
 * shows the herb and medicine sections and the extra fields block only when is_self is "Y", always
 * draws the cpm section, then writes the fee, diagnosis and three remark lines as small HTML
 * snippets. Herbs, medicines and cpms share showItemsWithFormatter, which builds a count title and
 * a spaced HTML item list.
 */
package com.kw13.app.decorators.myself;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;
import com.kw13.app.model.IMedicine;
import com.kw13.app.model.MedicineVO;
import com.kw13.app.model.bean.CpmBean;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.app.model.bean.MedicineBean;
import com.kw13.app.model.bean.ScoreDetailScriptionBean;
import com.kw13.lib.base.BaseDecorator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Func2;

public class ScoreDetailScriptionDelegate {

    public View rootView;
    /**
     * Current bean; every show method reads it, so it must be set through swapData before refresh
     * can draw anything, and null means the panel is hidden.
     */
    private ScoreDetailScriptionBean.NotifiesBean notifiesData;

    private Context context;
    private BaseDecorator decorator;

    private LinearLayout herbsContainer;
    private TextView herbsTitleShow;
    private TextView herbsSubtitleShow;
    private TextView doseShow;
    private TextView makeMethodShow;
    private TextView specialInstructionsShow;

    private LinearLayout medicinesContainer;
    private TextView medicineTitleShow;
    private TextView medicinesShow;

    private LinearLayout cpmsContainer;
    private TextView cpmsTitleShow;
    private TextView cpmsShow;

    private View prescriptionOtherView;
    private TextView consultCostShow;
    private TextView diagnosesShow;
    private TextView customerCommentShow;
    private TextView prescriptionUsageShow;
    private TextView serviceCommentShow;

    /**
     * Inflates the layout without attaching it to viewGroup, so the caller has to add rootView to
     * a parent itself.
     */
    public ScoreDetailScriptionDelegate(BaseDecorator decorator, LayoutInflater inflater, ViewGroup viewGroup) {
        this(decorator, inflater.inflate(R.layout.layout_prescription_detail, viewGroup, false));
    }

    /**
     * Herb, medicine and cpm children are looked up through their own containers, so each
     * container id must exist in rootView and each child id must sit under its container, or the
     * lookup fails or the field stays null.
     */
    public ScoreDetailScriptionDelegate(BaseDecorator decorator, View rootView) {
        this.decorator = decorator;
        this.rootView = rootView;
        context = rootView.getContext();

        {
            herbsContainer = (LinearLayout) rootView.findViewById(R.id.herbs_container);
            herbsTitleShow = (TextView) herbsContainer.findViewById(R.id.herbs_title_show);
            herbsSubtitleShow = (TextView) herbsContainer.findViewById(R.id.herbs_subtitle_show);
            doseShow = (TextView) herbsContainer.findViewById(R.id.dose_show);
            makeMethodShow = (TextView) herbsContainer.findViewById(R.id.make_method_show);
            specialInstructionsShow = (TextView) herbsContainer.findViewById(R.id.special_instructions_show);
        }

        {
            medicinesContainer = (LinearLayout) rootView.findViewById(R.id.medicines_container);
            medicineTitleShow = (TextView) medicinesContainer.findViewById(R.id.medicine_title_show);
            medicinesShow = (TextView) medicinesContainer.findViewById(R.id.medicines_show);
        }

        {
            cpmsContainer = (LinearLayout) rootView.findViewById(R.id.cpms_container);
            cpmsTitleShow = (TextView) cpmsContainer.findViewById(R.id.cpms_title_show);
            cpmsShow = (TextView) cpmsContainer.findViewById(R.id.cpms_show);
        }

        {
            prescriptionOtherView = rootView.findViewById(R.id.ll_prescription_other);
            consultCostShow = (TextView) rootView.findViewById(R.id.consult_cost_show);
            diagnosesShow = (TextView) rootView.findViewById(R.id.diagnoses_show);
            customerCommentShow = (TextView) rootView.findViewById(R.id.customer_comment_show);
            prescriptionUsageShow = (TextView) rootView.findViewById(R.id.prescription_usage_show);
            serviceCommentShow = (TextView) rootView.findViewById(R.id.service_comment_show);
        }
    }

    /**
     * Replaces the bean and redraws at once; passing null hides the panel.
     */
    public void swapData(ScoreDetailScriptionBean.NotifiesBean notifiesBean) {
        this.notifiesData = notifiesBean;
        refresh();
    }

    /**
     * Reads the bean's fields afresh on each call, so it can be called again to redraw after the
     * same bean has been changed.
     */
    public void refresh() {
        if (notifiesData != null) {
            rootView.setVisibility(View.VISIBLE);
            showDetail();
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    private void showDetail() {
        // Only the exact string "Y" counts; null or any other value hides the herb, medicine and
        // extra sections without clearing their text.
        if ("Y".equals(notifiesData.is_self)) {
            herbsContainer.setVisibility(View.VISIBLE);
            medicinesContainer.setVisibility(View.VISIBLE);
            prescriptionOtherView.setVisibility(View.VISIBLE);

            // dose is turned into a String by concatenation. showHerbs and showMedicines can hide
            // their containers again when their lists are empty, because showItemsWithFormatter
            // sets visibility itself.
            showHerbs(notifiesData.herbs, notifiesData.dose + "", notifiesData.manufacture_name);
            showMedicines(notifiesData.medicines);
        } else {
            herbsContainer.setVisibility(View.GONE);
            medicinesContainer.setVisibility(View.GONE);
            prescriptionOtherView.setVisibility(View.GONE);
        }

        // The cpm section is drawn whatever is_self holds; its visibility depends only on its own
        // list.
        showCpms(notifiesData.cpms);

        // Each line is a label plus a value wrapped in a font colour tag and parsed with
        // Html.fromHtml; diagnosis, usage and both remarks fall back to the placeholder through
        // SafeValueUtils.getString, while price is inserted as it is.
        consultCostShow.setText(Html.fromHtml(String.format(Locale.CHINA, "%s %s", "咨询费：", "<font color=\"#ff0000\">" + notifiesData.price + "</font>" + " 元")));
        diagnosesShow.setText(Html.fromHtml(String.format(Locale.CHINA, "%s %s", "诊断：", "<font color=\"#929292\">" + SafeValueUtils.getString(notifiesData.diagnoses, "无") + "</font>")));
        prescriptionUsageShow.setText(Html.fromHtml(String.format(Locale.CHINA, "%s %s", "医嘱：", "<font color=\"#929292\">" + SafeValueUtils.getString(notifiesData.usage, "无") + "</font>")));
        serviceCommentShow.setText(Html.fromHtml(String.format(Locale.CHINA, "%s %s", "药房备注：", "<font color=\"#929292\">" + SafeValueUtils.getString(notifiesData.service_comment, "无") + "</font>")));
        customerCommentShow.setText(Html.fromHtml(String.format(Locale.CHINA, "%s %s", "客服备注：", "<font color=\"#929292\">" + SafeValueUtils.getString(notifiesData.comment, "无") + "</font>")));
    }

    private void showMedicines(List<MedicineBean> medicines) {
        showItems(medicinesContainer, medicineTitleShow, medicinesShow, Res.medicines, medicines);
    }

    private void showCpms(List<CpmBean> cpmBeen) {
        showItems(cpmsContainer, cpmsTitleShow, cpmsShow, Res.cpms, cpmBeen);
    }

    private void showHerbs(List<HerbsBean> herbsBeen, String dose, String makeMethod) {
        // The formatter returns the built label unchanged, so herb items look the same as medicine
        // and cpm items.
        showItemsWithFormatter(herbsContainer, herbsTitleShow, herbsSubtitleShow, Res.herbs, herbsBeen, new Func2<HerbsBean, String, String>() {
            @Override
            public String call(HerbsBean medicineBean, String show) {
                return formatHerbName(medicineBean, show);
            }

            public String formatHerbName(HerbsBean medicineBean, String show) {
                return show;
            }
        });

        // Dose, make method and special instructions are written only when the herb list passes
        // the check; otherwise those views keep whatever text they already had.
        if (!CheckUtils.isAvailable(herbsBeen)) {
            return;
        }

        ViewUtils.setText(doseShow, context.getString(R.string.prescription_dose, dose));
        ViewUtils.setText(makeMethodShow, context.getString(R.string.prescription_make_method, makeMethod));

        showHerbUsage(herbsBeen, makeMethod);
    }

    /**
     * 中药材用法
     *
     * @param herbsBeen  所有中药
     * @param makeMethod 制法
     */
    private void showHerbUsage(List<HerbsBean> herbsBeen, String makeMethod) {
        // Groups herb names by special_manufacture, counting only herbs flagged "Y" whose
        // special_manufacture passes CheckUtils.isAvailable. Example: X and Y with method K and Z
        // with method L give K -> [X, Y] and L -> [Z].
        HashMap<String, ArrayList<String>> specialUsageHerbs = new HashMap<>(); // key -- 用法  value -- 药的名称
        new HashMap<>(herbsBeen.size());
        for (HerbsBean herb : herbsBeen) {
            if ("Y".equals(herb.getIsspecial()) && CheckUtils.isAvailable(herb.getSpecial_manufacture())) {
                if (!specialUsageHerbs.containsKey(herb.getSpecial_manufacture())) {
                    specialUsageHerbs.put(herb.getSpecial_manufacture(), new ArrayList<String>());
                }
                specialUsageHerbs.get(herb.getSpecial_manufacture()).add(herb.getName());
            }
        }

        StringBuilder specialStringBuilder = new StringBuilder();
        // Writes one line per method: a prefix holding the method in brackets, then the names,
        // each followed by the list separator. HashMap order is not fixed, so the lines can come
        // out in any order; in the example, the K line lists X、Y and the L line lists Z.
        for (Map.Entry<String, ArrayList<String>> entry : specialUsageHerbs.entrySet()) {
            String key = entry.getKey();
            ArrayList<String> value = entry.getValue();
            specialStringBuilder.append(String.format(Locale.CHINA, "以下饮片【%s】 ", key));
            for (String name : value) {
                specialStringBuilder.append(name).append("、");
            }
            // Every group holds at least one name, so a trailing separator is always there to
            // remove.
            specialStringBuilder.deleteCharAt(specialStringBuilder.lastIndexOf("、"));
            specialStringBuilder.append("\n");
        }
        // Drops the final newline; with no special herbs the builder is empty, index is -1 and an
        // empty string is set.
        int index = specialStringBuilder.lastIndexOf("\n");
        if (index != -1) {
            specialStringBuilder.deleteCharAt(index);
        }

        String herUsageShow = specialStringBuilder.toString();
        ViewUtils.setText(specialInstructionsShow, herUsageShow);
    }

    /**
     * Same as showItemsWithFormatter with no formatter, so each item is just its name and weight.
     */
    private <T extends IMedicine> void showItems(LinearLayout container, TextView title, TextView body, String sortName, List<T> beens) {
        showItemsWithFormatter(container, title, body, sortName, beens, null);
    }

    /**
     * When the list passes CheckUtils.isAvailable, shows container with the title "sortName count"
     * and a body of items separated by Res.emptyblank8; otherwise it hides the container. Each
     * bean is converted to a MedicineVO and rendered as its name, a space and getWeightShow(),
     * then passed through formatter if there is one. Example: two medicines A and B give the title
     * "成药 2" and the body A's label, the spacer, B's label.
     */
    private <T extends IMedicine> void showItemsWithFormatter(LinearLayout container, TextView title, TextView body, String sortName, List<T> beens, Func2<T, String, String> formatter) {
        if (CheckUtils.isAvailable(beens)) {
            ViewUtils.setText(title, String.format(Locale.CHINA, "%s %d", sortName, beens.size()));
            StringBuilder stringBuilder = new StringBuilder();
            for (T bean : beens) {
                MedicineVO medicineVO = bean.convertTo();
                String pack = String.format(Locale.CHINA, "%s %s", medicineVO.name, medicineVO.getWeightShow());
                if (formatter != null) pack = formatter.call(bean, pack);
                stringBuilder.append(pack).append(Res.emptyblank8);
            }
            // The loop appends at least one spacer, so index is valid and only the trailing spacer
            // is cut.
            int index = stringBuilder.lastIndexOf(Res.emptyblank8);
            stringBuilder.delete(index, index + Res.emptyblank8.length());
            // Parsed as HTML so the spacer entities render as spacing; item text goes through the
            // same parser.
            body.setText(Html.fromHtml(stringBuilder.toString()));
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private static class Res {
        /**
         * HTML spacer put after each list item; the last copy is removed after the loop.
         */
        static final String emptyblank8 = "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp ";

        /**
         * Section titles, used as the prefix of each count title.
         */
        static final String herbs = "中药材";
        static final String medicines = "成药";
        static final String cpms = "养生方";
    }
}
