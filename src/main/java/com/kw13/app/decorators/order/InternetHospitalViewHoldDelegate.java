/*
 * Base class for delegates that each inflate one ViewStub inside a shared page view and fill it
 * with prescription details. onViewCreated must run first: it stores the context, view and
 * decorator, inflates the stub and binds the subclass's annotated fields, and only then can update
 * or the adapter builders use them. Medicine records are wrapped as MyMedicine items that
 * precompute display text, toxicity and incompatibility notes. processData sorts these items into
 * a vertical list or a two-column grid by measured text width. Tapping a toxicity row opens a
 * notice dialog through showSignDialog, and onDestroy drops the context and releases the bindings.
 */
package com.kw13.app.decorators.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.MathUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorApp;
import com.kw13.app.R;
import com.kw13.app.dialog.HerbNoticeSignDialog;
import com.kw13.app.model.MedicineVO;
import com.kw13.app.model.bean.O18Fan19Wei;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.utils.StringConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class InternetHospitalViewHoldDelegate<Data> {

    public Context mContext;
    public View view;

    /**
     * Only the MEDICINE value is checked in this class. When it equals MEDICINE, MyMedicine
     * appends the standard and enterprise to the display name.
     */
    public int currentPrescription; // 展示电子处方的分类
    public ArrayList<MedicineVO> medicineVOs;

    public boolean unSure;

    /**
     * When true, processData splits items into list and grid by text width. When false, every item
     * goes to the list.
     */
    public boolean doubleColum = true;

    /**
     * Set by onViewCreated and released in onDestroy. It stays null if onViewCreated never ran.
     */
    public Unbinder unbinder;
    public BaseDecorator decorator;

    /**
     * Fills the inflated views. The bound fields exist only after onViewCreated, so it must run
     * after that call.
     */
    abstract public void update(Data data);

    /**
     * The id of the ViewStub that onViewCreated looks up inside the page view and inflates.
     */
    @IdRes
    public abstract int getViewStubIdRes();

    public static final int SLINCE = 1;
    public static final int MEDICINE = 2;
    public static final int REGIMEN = 3;

    /**
     * The null check covers a delegate destroyed before onViewCreated bound anything. unbind
     * clears the bound fields.
     */
    public void onDestroy() {
        this.mContext = null;
        if (null != unbinder)
            unbinder.unbind();
    }


    /**
     * A ViewStub can be inflated only once, so this should run once for each stub. ButterKnife
     * binds the runtime subclass against the inflated layout, so every bound id must live in that
     * layout.
     */
    public void onViewCreated(Context context, View view, BaseDecorator decorator) {
        mContext = context;
        this.view = view;
        this.decorator = decorator;
        ViewStub viewStub = ViewUtils.getView(view, getViewStubIdRes());
        unbinder = ButterKnife.bind(this, viewStub.inflate());
    }

    public UniversalRVAdapter initAdapter() {
        return initAdapterMed(R.layout.item_hospital_medicine);
    }

    /**
     * An inner, non-static class, so each item reads currentPrescription at the moment it is
     * built. fullText joins the display name, poison text, slicing method and weight, and
     * processData measures it to choose list or grid.
     */
    public class MyMedicine implements Comparable {

        public String combList;
        public String fullText;
        public String weight;
        public String slicesMethod;
        public String usage;
        public String poisonText;
        public boolean poison;
        public String standard;
        public boolean incompatible;
        public String incompatText;
        public String name;
        public String displayName;

        /**
         * combList is built once from the whole prescription, and each item's name is checked
         * against it for incompatibilities. For example, display name "A", poison text "毒性" and
         * slicing method "[B]" give a fullText of "A毒性[B]" followed by the formatted weight.
         */
        public MyMedicine(String combList, MedicineVO vo) {
            this.combList = combList;
            fullText = "";
            name = vo.name;
            standard = vo.standard;
            displayName = name;
            // The standard and enterprise are appended directly, with no separator.
            if (currentPrescription == MEDICINE && CheckUtils.isAvailable(standard))
                displayName += vo.standard + vo.enterprise;
            fullText += displayName;
            // 毒性 配伍禁忌
            poisonText = buildPoisonText(vo);
            fullText += poisonText;

            slicesMethod = "";
            if (vo.isUseSpecialSlicesMethod) {
                slicesMethod = "[" + vo.specialSlicesMethodName + "]";
            }
            fullText += slicesMethod;
            weight = StringConverter.formatGToEN(vo.getWeightShow());
            fullText += weight;
            usage = vo.usageStr;
            poison = vo.is_poison;
            // True when the same incompatibility lookup used by buildPoisonText returns available
            // text.
            incompatible = CheckUtils.isAvailable(O18Fan19Wei.Companion.get18Fan19Wei(combList, vo.name));
        }

        /**
         * Orders items by the length of the display name plus poison text, shortest first. For
         * example, "AB" against "C毒性" compares 2 with 3 and returns -1. Equal lengths return 0,
         * and Collections.sort is stable, so those items keep their input order.
         */
        @Override
        public int compareTo(@NonNull Object o) {
            MyMedicine medicine = (MyMedicine) o;
            if (this.sortKeyLength() == medicine.sortKeyLength())
                return 0;
            else if (this.sortKeyLength() > medicine.sortKeyLength())
                return 1;
            else
                return -1;
        }

        /**
         * A poisonous item with incompatibility text "X" gives "毒性；X". An item that is only
         * poisonous gives "毒性". An item with neither gives "".
         */
        private String buildPoisonText(MedicineVO vo) {
            StringBuilder builder = new StringBuilder();
            if (vo.is_poison)
                builder.append("毒性");
            incompatText = O18Fan19Wei.Companion.get18Fan19Wei(combList, vo.name);
            if (CheckUtils.isAvailable(incompatText)) {
                if (builder.length() > 0)
                    builder.append("；");
                builder.append(incompatText);
            }
            return builder.toString();
        }

        private int sortKeyLength() {
            return (displayName + poisonText).length();
        }
    }

    /**
     * Each row shows "x" plus the weight, the name and the standard. The usage view is hidden when
     * the usage text is empty.
     */
    public UniversalRVAdapter initAdapterMed(int layoutId) {
        return new UniversalRVAdapter<MyMedicine>(mContext, layoutId) {
            @Override
            public void onCreateViewHolder(UniversalRVVH rvvh, int viewType) {
                super.onCreateViewHolder(rvvh, viewType);
            }

            @Override
            public void onBindViewHolder(UniversalRVVH rvvh, MyMedicine medicine, int position) {
                rvvh.setText(R.id.unit_show, "x" + medicine.weight);
                rvvh.setText(com.zenlenix.R.id.content_show, medicine.name);
                rvvh.setText(R.id.specifications_show, medicine.standard);
                rvvh.setText(R.id.usage_show, medicine.usage);
                rvvh.setVisible(R.id.usage_show, CheckUtils.isAvailable(medicine.usage));
            }
        };
    }

    /**
     * Keeps the input order without sorting. The layout manager disables vertical scrolling, so
     * the list does not scroll by itself inside its parent.
     */
    public void initRecyclerView(RecyclerView mRecyclerMed, UniversalRVAdapter adapter, List<MedicineVO> medicineVOs) {
        List<MyMedicine> data = new ArrayList<>();
        String combList = O18Fan19Wei.Companion.combList(medicineVOs);
        for (int i = 0; i < medicineVOs.size(); i++) {
            data.add(new MyMedicine(combList, medicineVOs.get(i)));
        }
        adapter.setData(data);
        mRecyclerMed.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerMed.setAdapter(adapter);
    }

    /**
     * The threshold is half the screen width minus 100. On a 1080-wide screen that is 440, so an
     * item whose fullText measures 500 at size 16 goes to the list and one measuring 300 goes to
     * the grid. Items are appended to the lists the caller passes in, and both lists are sorted
     * afterwards.
     */
    public void processData(List<MedicineVO> medicineVOs, List<MyMedicine> dataList, List<MyMedicine> dataGrid) {
        float width = DisplayUtils.getScreenWidth(mContext) / 2 - 100;
        String combList = O18Fan19Wei.Companion.combList(medicineVOs);
        for (int i = 0; i < medicineVOs.size(); i++) {
            MyMedicine medicine = new MyMedicine(combList, medicineVOs.get(i));
            if (doubleColum) {
                if (DisplayUtils.getTextWidth(mContext, medicine.fullText, 16) > width) {
                    dataList.add(medicine);
                } else {
                    dataGrid.add(medicine);
                }
            } else {
                dataList.add(medicine);
            }
        }
        Collections.sort(dataList);
        Collections.sort(dataGrid);
    }

    /**
     * Wide items go into a vertical list and narrow ones into a two-column grid. Each pane gets
     * its own adapter.
     */
    public void initRecyclerView(RecyclerView mRecyclerviewGrid,
                                 UniversalRVAdapter adapterGrid,
                                 RecyclerView mRecyclerView,
                                 UniversalRVAdapter adapter,
                                 List<MedicineVO> medicineVOs) {
        List<MyMedicine> dataList = new ArrayList<>();
        List<MyMedicine> dataGrid = new ArrayList<>();
        processData(medicineVOs, dataList, dataGrid);
        adapter.setData(dataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        adapterGrid.setData(dataGrid);
        mRecyclerviewGrid.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerviewGrid.setAdapter(adapterGrid);
    }

    /**
     * The sign flag takes precedence over incompatibility. Type "sign" passes the name unchanged,
     * and type "fan" appends the incompatibility text to the name. When neither flag is set the
     * type stays empty, so no dialog opens. A title is also required, and the decorator set by
     * onViewCreated supplies the fragment manager.
     */
    private void showSignDialog(boolean sign, boolean isIncompatible, String name, String incompatText, String title) {
        String type = "";
        if (sign) {
            type = "sign";
        } else if (isIncompatible) {
            type = "fan";
            name = name + incompatText;
        } else {
            name = "";
        }
        if (CheckUtils.isAvailable(type) && CheckUtils.isAvailable(title)) {
            HerbNoticeSignDialog dialog = HerbNoticeSignDialog.Companion.build(name, title, type);
            dialog.show(decorator.getActivity().getSupportFragmentManager());
        }
    }


    /**
     * 初始化中药的Adapter。
     * 参数为中药列表的item布局
     */
    public UniversalRVAdapter initAdapter(int layoutId, String signtitle) {
        return new UniversalRVAdapter<MyMedicine>(mContext, layoutId) {
            // These fields belong to the adapter, not to a holder, so each onCreateViewHolder
            // overwrites them. onBindViewHolder looks its views up again and takes only textColor
            // and textSize from here.
            public TextView contentText;
            public LinearLayout toxicityHolder;
            public TextView toxicityText;
            public int textColor;
            public float textSize;

            @SuppressLint("SetTextI18n")
            @Override
            public void onCreateViewHolder(UniversalRVVH rvvh, int viewType) {
                super.onCreateViewHolder(rvvh, viewType);
                Context context = rvvh.getConvertView().getContext();
                contentText = (TextView) rvvh.getConvertView().findViewById(com.zenlenix.R.id.content_show);
                //毒性提示
                toxicityHolder = (LinearLayout) rvvh.getConvertView().findViewById(R.id.llyToxicityHolder);
                toxicityText = (TextView) rvvh.getConvertView().findViewById(R.id.toxicity_show);
                //医生名称
                TextView tvDoctorNameShow = (TextView) rvvh.getConvertView().findViewById(R.id.tvDoctorNameShow);
                //医生的签名
                ImageView ivDoctorSign = (ImageView) rvvh.getConvertView().findViewById(R.id.ivDoctorSign);

                textColor = ContextCompat.getColor(context, R.color.black_333);
                // 13sp converted to pixels, used to size the slicing-method suffix.
                textSize = DisplayUtils.sp2px(mContext, 13.0F);
                //设置医生签名
                String sign_pic = DoctorApp.getDoctor().signature_pic;
                if (CheckUtils.isAvailable(sign_pic)) {
                    ImageHelper.loadImage(ivDoctorSign, sign_pic);
                    ivDoctorSign.setVisibility(View.VISIBLE);
                } else {
                    tvDoctorNameShow.setText("(" + SafeValueUtils.getString(DoctorApp.getDoctor().name) + ")");
                    tvDoctorNameShow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBindViewHolder(UniversalRVVH rvvh, MyMedicine medicine, int position) {
                // Views are looked up per holder, because the adapter-level fields point at
                // whichever holder was created last.
                TextView contentText = (TextView) rvvh.getConvertView().findViewById(com.zenlenix.R.id.content_show);
                LinearLayout toxicityHolder = (LinearLayout) rvvh.getConvertView().findViewById(R.id.llyToxicityHolder);
                TextView toxicityText = (TextView) rvvh.getConvertView().findViewById(R.id.toxicity_show);
                rvvh.setText(R.id.unit_show, medicine.weight);

                // 药品名 + 切法
                SpannableStringBuilder builder = new SpannableStringBuilder(medicine.name);
                // Styles only the appended part. Name "A" with slicing method "[B]" gives spans
                // from 1 to 4.
                if (medicine.slicesMethod != null && medicine.slicesMethod.length() > 0) {
                    builder.append(medicine.slicesMethod);
                    FontSizeSpan span = new FontSizeSpan(textColor, textSize);
                    builder.setSpan(span, medicine.name.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The int constructor of AbsoluteSizeSpan takes pixels, matching the sp2px
                    // value above.
                    builder.setSpan(new AbsoluteSizeSpan((int) textSize), medicine.name.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentText.setText(builder);
                //毒性提示
                if (CheckUtils.isAvailable(medicine.poisonText)) {
                    toxicityText.setText(medicine.poisonText);
                    toxicityHolder.setVisibility(View.VISIBLE);
                } else {
                    toxicityHolder.setVisibility(View.GONE);
                }
                // The listener is set whether or not the row is visible. The poison flag is passed
                // as the sign argument, so poisonous items open the "sign" dialog.
                toxicityHolder.setOnClickListener((view) -> showSignDialogFor(InternetHospitalViewHoldDelegate.this, medicine.poison, medicine.incompatible, medicine.name, medicine.incompatText, signtitle));
            }
        };
    }

    /**
     * A color span that also sets the paint's text size before applying the color.
     */
    public static class FontSizeSpan extends ForegroundColorSpan {

        public float textSize;

        public FontSizeSpan(int color, float size) {
            super(color);
            textSize = size;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint tp) {
            tp.setTextSize(textSize);
            super.updateDrawState(tp);
        }
    }

    /**
     * Prepends the title when it is non-null, and otherwise shows the message alone.
     */
    public static <T extends TextView> void setTextUnderLine(T textView, String verticalTitle, String message) {
        if (verticalTitle == null)
            textView.setText(message);
        else
            textView.setText(verticalTitle + message);
    }

    /**
     * The span starts at index 3, just past the three characters of "合计：". The label stays plain,
     * and the rounded amount with "元" is colored and bold.
     */
    public static void setTotalPrice(TextView total_price, double price) {
        Context context = total_price.getContext();
        String text = "合计：" + MathUtils.round(price, 2) + "元";

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.electronics_prescription_total)),
                3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ViewUtils.setText(total_price, spannableString);
    }

    /**
     * patientName must be non-null because length() is called on it. Names longer than five
     * characters are cut: "ABCDEFG" becomes "ABCDE...".
     */
    public static void setPatientName(TextView view, String patientName) {
        if (patientName.length() > 5) {
            patientName = patientName.substring(0, 5) + "...";
        }
        setTextUnderLine(view, "姓名：", patientName);
    }

    /**
     * A static bridge that lets the adapter's click lambda reach the private showSignDialog on the
     * given delegate.
     */
    public static void showSignDialogFor(InternetHospitalViewHoldDelegate viewHolderDelegate, boolean sign, boolean isIncompatible, String name, String incompatText, String title) {
        viewHolderDelegate.showSignDialog(sign, isIncompatible, name, incompatText, title);
    }
}
