/*
 * Binds an ActivitySummary and two click listeners onto a seven-view summary dialog. Each setter
 * stores its value, sets its own dirty bit (cancel 0x1, detail 0x2, activity 0x4) and requests a
 * rebind, while invalidateAll sets 0x8. executeBindings snapshots the bits, then adds extra bits
 * chosen by whether the activity is ongoing, so only the text variants that will be shown are
 * formatted from string resources. Texts and visibilities are rewritten for the activity or
 * invalidate bit. Each listener is reattached only for its own bit or the invalidate bit.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class DialogTaskCompleteSummaryBindingImpl extends DialogTaskCompleteSummaryBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because every bound view is tagged in the layout, so all seven slots are filled
        // from tags.
        sViewsWithIds = null;
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.Button mboundView5;
    @NonNull
    public final android.widget.ImageView mboundView6;

    public DialogTaskCompleteSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots, one for each bound view from the root at 0 to the image view at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DialogTaskCompleteSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No views are passed up and no local observable fields are tracked.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        // The view lookup tags are cleared after each reference is stored.
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x8, which every mask in executeBindings (0xC, 0xA, 0x9) includes, so
        // the first pass writes all texts and both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with the single invalidate bit.
                mDirtyFlags = 0x8L;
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
        // Ids 6, 21 and 1 match the notifyPropertyChanged calls in the three setters. An unknown
        // id returns false.
        if (6 == variableId) {
            setCancelListener((android.view.View.OnClickListener) variable);
        }
        else if (21 == variableId) {
            setDetailListener((android.view.View.OnClickListener) variable);
        }
        else if (1 == variableId) {
            setActivity((com.kw13.app.model.bean.ActivitySummary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.kw13.app.model.bean.ActivitySummary Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Sets only the activity bit, so the next pass rewrites texts and visibilities but
            // leaves both click listeners untouched.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setCancelListener(@Nullable android.view.View.OnClickListener CancelListener) {
        this.mCancelListener = CancelListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setDetailListener(@Nullable android.view.View.OnClickListener DetailListener) {
        this.mDetailListener = DetailListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset share one lock, so a setter firing mid-binding leaves its bit for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int activityReward = 0;
        java.lang.String activityBriefText = null;
        int activityBefore_day = 0;
        boolean activityShowNext = false;
        java.lang.String activityEndText = null;
        java.lang.String activityNext_stage_text = null;
        com.kw13.app.model.bean.ActivitySummary activity = mActivity;
        android.view.View.OnClickListener cancelListener = mCancelListener;
        boolean activityIsOngoing = false;
        java.lang.String activityName = null;
        java.lang.String yesterdayHarvestText = null;
        int nextStageVisibility = 0;
        java.lang.String activityUnit = null;
        int ongoingVisibility = 0;
        java.lang.String harvestBriefText = null;
        java.lang.String harvestEndText = null;
        android.view.View.OnClickListener detailListener = mDetailListener;

        // 0xC is activity bit 0x4 or invalidate bit 0x8. With a null activity the reads are
        // skipped, so isOngoing stays false and the ending variants are chosen. The yesterday text
        // is then formatted with 0 and a null unit.
        if ((dirtyFlags & 0xCL) != 0) {


            if (activity != null) {
                // read activity.unit
                activityUnit = activity.getUnit();
                // read activity.before_day
                activityBefore_day = activity.getBefore_day();
                // read activity.showNext()
                activityShowNext = activity.showNext();
                // read activity.isOngoing()
                activityIsOngoing = activity.isOngoing();
                // read activity.next_stage_text
                activityNext_stage_text = activity.getNext_stage_text();
            }
            // Example: for an ongoing activity, 0x80, 0x200 and 0x800 are added, so later blocks
            // format only activity_summary_briefly and activity_summary_harvest_briefly. A
            // finished one adds 0x40, 0x100 and 0x400 instead, and only the end strings are
            // formatted.
            if ((dirtyFlags & 0xCL) != 0) {
                if(activityIsOngoing) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xCL) != 0) {
                if(activityShowNext) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read activity.isOngoing() ? View.VISIBLE : View.GONE
                ongoingVisibility = ((activityIsOngoing) ? (0) : (8));
                // read activity.showNext() ? View.VISIBLE : View.GONE
                nextStageVisibility = ((activityShowNext) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read mboundView4.getResources().getString(R.string.activity_summary_harvest_yesterday, activity.before_day, activity.unit)
                yesterdayHarvestText = mboundView4.getResources().getString(R.string.activity_summary_harvest_yesterday, activityBefore_day, activityUnit);
        }
        // 0x300 can only be set by the branch above, so this block runs only for an activity or
        // invalidate pass. It reads the name once and formats just the variant picked by 0x200 or
        // 0x100.
        if ((dirtyFlags & 0x300L) != 0) {

                if (activity != null) {
                    // read activity.activity_name
                    activityName = activity.getActivity_name();
                }


                if((dirtyFlags & 0x200L) != 0) {
                    // read mboundView1.getResources().getString(R.string.activity_summary_briefly, activityName)
                    activityBriefText = mboundView1.getResources().getString(R.string.activity_summary_briefly, activityName);
                }
                if((dirtyFlags & 0x100L) != 0) {
                    // read mboundView1.getResources().getString(R.string.activity_summary_end, activityName)
                    activityEndText = mboundView1.getResources().getString(R.string.activity_summary_end, activityName);
                }
        }
        // Same pattern for the reward. 0x80 selects the brief harvest string and 0x40 the end one,
        // and both also use the unit read earlier.
        if ((dirtyFlags & 0xC0L) != 0) {

                if (activity != null) {
                    // read activity.reward
                    activityReward = activity.getReward();
                }

                if((dirtyFlags & 0x80L) != 0) {
                    // read mboundView3.getResources().getString(R.string.activity_summary_harvest_briefly, activity.reward, activity.unit)
                    harvestBriefText = mboundView3.getResources().getString(R.string.activity_summary_harvest_briefly,  activityReward, activityUnit);
                }
                if((dirtyFlags & 0x40L) != 0) {
                    // read mboundView3.getResources().getString(R.string.activity_summary_harvest_end, activity.reward, activity.unit)
                    harvestEndText = mboundView3.getResources().getString(R.string.activity_summary_harvest_end, activityReward, activityUnit);
                }
        }
        // The ternaries test the same isOngoing value that chose the bits, so each picks the
        // string that was formatted, never the null one. The literals 0 and 8 in ongoingVisibility
        // are View.VISIBLE and View.GONE, so view 4 shows only while the activity is ongoing.
        if ((dirtyFlags & 0xCL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ((activityIsOngoing) ? (activityBriefText) : (activityEndText)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, activityNext_stage_text);
            this.mboundView2.setVisibility(nextStageVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, ((activityIsOngoing) ? (harvestBriefText) : (harvestEndText)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, yesterdayHarvestText);
            this.mboundView4.setVisibility(ongoingVisibility);
        }
        // 0xA is detail bit 0x2 or invalidate bit 0x8; a null listener is applied as is.
        if ((dirtyFlags & 0xAL) != 0) {

            this.mboundView5.setOnClickListener(detailListener);
        }
        // 0x9 is cancel bit 0x1 or invalidate bit 0x8.
        if ((dirtyFlags & 0x9L) != 0) {

            this.mboundView6.setOnClickListener(cancelListener);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cancelListener
        flag 1 (0x2L): detailListener
        flag 2 (0x4L): activity
        flag 3 (0x8L): null
        flag 4 (0x10L): activity.showNext()?android.view.View.VISIBLE:android.view.View.GONE
        flag 5 (0x20L): activity.showNext()?android.view.View.VISIBLE:android.view.View.GONE
        flag 6 (0x40L): activity.isOngoing()?R.string.activity_summary_harvest_briefly:R.string.activity_summary_harvest_end
        flag 7 (0x80L): activity.isOngoing()?R.string.activity_summary_harvest_briefly:R.string.activity_summary_harvest_end
        flag 8 (0x100L): activity.isOngoing()?R.string.activity_summary_briefly:R.string.activity_summary_end
        flag 9 (0x200L): activity.isOngoing()?R.string.activity_summary_briefly:R.string.activity_summary_end
        flag 10 (0x400L): activity.isOngoing()?View.VISIBLE:View.GONE
        flag 11 (0x800L): activity.isOngoing()?View.VISIBLE:View.GONE
    flag mapping end*/
}
