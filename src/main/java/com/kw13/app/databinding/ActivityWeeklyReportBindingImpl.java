/*
 * Fills the weekly report screen from a WeeklyReport and a partner flag. setReport and
 * setIsPartner store their input, set a dirty bit and request a rebind; executeBindings then
 * formats the report's counts, money values and date range through string resources into text
 * views, and shows or hides the partner group. A one-time rounded-corner crop of the card runs
 * only when every binding is invalidated. The constructor maps 26 view slots and calls
 * invalidateAll, so the first pass applies everything.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class ActivityWeeklyReportBindingImpl extends ActivityWeeklyReportBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Ids of views that are referenced only, mapped to slots 12 to 25; slots 0 to 11 hold the
        // views the bindings write to.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.title_layout, 12);
        viewIdMap.put(R.id.income_bg, 13);
        viewIdMap.put(R.id.cycle, 14);
        viewIdMap.put(R.id.income_center, 15);
        viewIdMap.put(R.id.income_bottom, 16);
        viewIdMap.put(R.id.income_unit, 17);
        viewIdMap.put(R.id.partner_fee_tip, 18);
        viewIdMap.put(R.id.income_line_1, 19);
        viewIdMap.put(R.id.income_line_2, 20);
        viewIdMap.put(R.id.report_line_horizontal_1, 21);
        viewIdMap.put(R.id.report_line_horizontal_2, 22);
        viewIdMap.put(R.id.report_line_horizontal_3, 23);
        viewIdMap.put(R.id.report_line_vertical_1, 24);
        viewIdMap.put(R.id.report_line_vertical_2, 25);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cardLayout;
    @NonNull
    public final androidx.constraintlayout.widget.Group partnerGroup;
    @NonNull
    public final android.widget.TextView cycleText;

    public ActivityWeeklyReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the size of the slot array, one per index 0 to 25 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includedLayouts, viewIdMap));
    }
    public ActivityWeeklyReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order; for example
        // consultationFee comes from slot 5 and titleLayout from slot 12.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[13]
            , (android.widget.Space) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[12]
            );
        // Tags on bound views are cleared once they are captured.
        this.consultationFee.setTag(null);
        this.herbalFee.setTag(null);
        this.income.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.cardLayout.setTag(null);
        this.partnerGroup = (androidx.constraintlayout.widget.Group) bindings[11];
        this.partnerGroup.setTag(null);
        this.cycleText = (android.widget.TextView) bindings[2];
        this.cycleText.setTag(null);
        this.partnerFee.setTag(null);
        this.people.setTag(null);
        this.prescribe.setTag(null);
        this.prescribeFee.setTag(null);
        this.registerFee.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is contained in both the 0x5 and 0x6 tests and is the only bit the 0x4
                // test sees, so a full invalidation runs every block in executeBindings, including
                // the card crop.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 60 and 36 match those sent through notifyPropertyChanged by setReport and
        // setIsPartner; any other id returns false.
        if (60 == variableId) {
            setReport((com.kw13.app.model.response.WeeklyReport) variable);
        }
        else if (36 == variableId) {
            setIsPartner((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsPartner(boolean IsPartner) {
        // Sets bit 0x2, which only the 0x6 tests pick up, so changing the flag refreshes partner
        // visibility without reformatting the report text.
        this.mIsPartner = IsPartner;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setReport(@Nullable com.kw13.app.model.response.WeeklyReport Report) {
        // Sets bit 0x1, which only the 0x5 tests pick up, so a new report reformats the texts but
        // leaves partner visibility alone.
        this.mReport = Report;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed together under the lock so a setter that runs during the
        // pass marks a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.kw13.app.model.response.WeeklyReport report = mReport;
        java.lang.String reportGetIncome = null;
        int reportGetNewpatCount = 0;
        java.lang.String reportGetPartnerProfit = null;
        java.lang.String peopleJavaLangStringGetResourcesGetString1 = null;
        java.lang.String partnerFeeJavaLangStringGetResourcesGetString2 = null;
        java.lang.String consultationFeeJavaLangStringGetResourcesGetString3 = null;
        java.lang.String registerFeeJavaLangStringGetResourcesGetString4 = null;
        java.lang.String cycleTextJavaLangStringGetResourcesGetString6 = null;
        java.lang.String reportGetPrTotalPrice = null;
        java.lang.String reportGetPrTotalHerbPrice = null;
        int reportGetPrCount = 0;
        java.lang.String herbalFeeJavaLangStringGetResourcesGetString7 = null;
        java.lang.String prescribeFeeJavaLangStringGetResourcesGetString8 = null;
        java.lang.String reportGetPrTotalFee = null;
        java.lang.String prescribeJavaLangStringGetResourcesGetString10 = null;
        boolean isPartner = mIsPartner;
        java.lang.String reportGetBeginTime = null;
        java.lang.String reportGetEndTime = null;
        int isPartnerViewGONEViewVISIBLE = 0;
        java.lang.String reportGetSchedulePrice = null;


        // 0x5 means report changed (0x1) or full invalidation (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null report the string values stay null and the two counts stay 0, and
                // the format calls below still run with those values.
                if (report != null) {
                    // read report.partnerProfit
                    reportGetPartnerProfit = report.getPartner_profit();
                    // read report.prTotalPrice
                    reportGetPrTotalPrice = report.getPr_total_price();
                    // read report.income
                    reportGetIncome = report.getIncome();
                    // read report.prTotalHerbPrice
                    reportGetPrTotalHerbPrice = report.getPr_total_herb_price();
                    // read report.beginTime
                    reportGetBeginTime = report.getBegin_time();
                    // read report.schedulePrice
                    reportGetSchedulePrice = report.getSchedule_price();
                    // read report.prCount
                    reportGetPrCount = report.getPr_count();
                    // read report.prTotalFee
                    reportGetPrTotalFee = report.getPr_total_fee();
                    // read report.newpatCount
                    reportGetNewpatCount = report.getNewpat_count();
                    // read report.endTime
                    reportGetEndTime = report.getEnd_time();
                }


                // read context.getResources().getString(R.string.weekly_report_people_format, report.newpatCount)
                peopleJavaLangStringGetResourcesGetString1 = people.getResources().getString(R.string.weekly_report_people_format, reportGetNewpatCount);
                // read context.getResources().getString(R.string.task_complete_money, reportGetPartnerProfit)
                partnerFeeJavaLangStringGetResourcesGetString2 = partnerFee.getResources().getString(R.string.task_complete_money, reportGetPartnerProfit);
                // read context.getResources().getString(R.string.task_complete_money, reportGetPrTotalFee)
                consultationFeeJavaLangStringGetResourcesGetString3 = consultationFee.getResources().getString(R.string.task_complete_money, reportGetPrTotalFee);
                // read context.getResources().getString(R.string.task_complete_money, reportGetSchedulePrice)
                registerFeeJavaLangStringGetResourcesGetString4 = registerFee.getResources().getString(R.string.task_complete_money, reportGetSchedulePrice);
                // read context.getResources().getString(R.string.weekly_report_cycle_format, report.beginTime, report.endTime)
                cycleTextJavaLangStringGetResourcesGetString6 = cycleText.getResources().getString(R.string.weekly_report_cycle_format, reportGetBeginTime, reportGetEndTime);
                // read context.getResources().getString(R.string.task_complete_money, reportGetPrTotalPrice)
                prescribeFeeJavaLangStringGetResourcesGetString8 = prescribeFee.getResources().getString(R.string.task_complete_money, reportGetPrTotalPrice);
                // read context.getResources().getString(R.string.task_complete_money, reportGetPrTotalHerbPrice)
                herbalFeeJavaLangStringGetResourcesGetString7 = herbalFee.getResources().getString(R.string.task_complete_money, reportGetPrTotalHerbPrice);
                // read context.getResources().getString(R.string.weekly_report_prescribe_format, report.prCount)
                prescribeJavaLangStringGetResourcesGetString10 = prescribe.getResources().getString(R.string.weekly_report_prescribe_format, reportGetPrCount);
        }
        // 0x6 means the partner flag changed (0x2) or full invalidation (0x4).
        if ((dirtyFlags & 0x6L) != 0) {




                if((dirtyFlags & 0x6L) != 0) {
                    if(isPartner) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read isPartner ? View.VISIBLE : View.GONE
                    isPartnerViewGONEViewVISIBLE = ((isPartner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // All nine texts are set together whenever the report or full invalidation bit is present.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.consultationFee, consultationFeeJavaLangStringGetResourcesGetString3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.herbalFee, herbalFeeJavaLangStringGetResourcesGetString7);
            // Income is shown as the raw string from the report, without a format resource.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.income, reportGetIncome);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cycleText, cycleTextJavaLangStringGetResourcesGetString6);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.partnerFee, partnerFeeJavaLangStringGetResourcesGetString2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.people, peopleJavaLangStringGetResourcesGetString1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.prescribe, prescribeJavaLangStringGetResourcesGetString10);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.prescribeFee, prescribeFeeJavaLangStringGetResourcesGetString8);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerFee, registerFeeJavaLangStringGetResourcesGetString4);
        }
        // Neither setter sets 0x4, so the rounded crop with the radius_8 dimension is applied on
        // full invalidation only, not on each report or flag change.
        if ((dirtyFlags & 0x4L) != 0) {

            com.kw13.app.binding.ViewAttrAdapter.setRoundRectCrop(this.cardLayout, this.cardLayout.getResources().getDimension(R.dimen.radius_8));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A ConstraintLayout Group passes this visibility to each view it references.
            this.partnerGroup.setVisibility(isPartnerViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): report
        flag 1 (0x2L): isPartner
        flag 2 (0x4L): null
        flag 3 (0x8L): isPartner ? View.VISIBLE : View.GONE
        flag 4 (0x10L): isPartner ? View.VISIBLE : View.GONE
    flag mapping end*/
}
