/*
 * Concrete binding for the daily-task layout. The constructor maps the inflated tree into forty
 * slots, passes slots 1 to 39 to ActivityDailyTaskBinding in that class's parameter order, and
 * keeps slot 0, the root LinearLayout. The layout has no variables or observed fields, so every
 * pass writes nothing to the views. mDirtyFlags only tracks whether the first pass is still
 * pending, and that pass clears it.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.kw13.app.R;

public class ActivityDailyTaskBindingImpl extends ActivityDailyTaskBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 39 are numbered in the order the views appear in the layout: the top image is
        // slot 1, the content container slot 2, and so on down to the bottom image at slot 39.
        sViewsWithIds.put(R.id.iv_top, 1);
        sViewsWithIds.put(R.id.cl_content, 2);
        sViewsWithIds.put(R.id.cl_progress, 3);
        sViewsWithIds.put(R.id.tv_progress_title, 4);
        sViewsWithIds.put(R.id.guideline_first, 5);
        sViewsWithIds.put(R.id.guideline_second, 6);
        sViewsWithIds.put(R.id.guideline_third, 7);
        sViewsWithIds.put(R.id.guideline_fourth, 8);
        sViewsWithIds.put(R.id.ll_first, 9);
        sViewsWithIds.put(R.id.tv_top_first, 10);
        sViewsWithIds.put(R.id.iv_gold_first, 11);
        sViewsWithIds.put(R.id.ll_second, 12);
        sViewsWithIds.put(R.id.tv_top_second, 13);
        sViewsWithIds.put(R.id.iv_gold_second, 14);
        sViewsWithIds.put(R.id.ll_third, 15);
        sViewsWithIds.put(R.id.tv_top_third, 16);
        sViewsWithIds.put(R.id.iv_gold_third, 17);
        sViewsWithIds.put(R.id.ll_fourth, 18);
        sViewsWithIds.put(R.id.tv_top_fourth, 19);
        sViewsWithIds.put(R.id.iv_gold_fourth, 20);
        sViewsWithIds.put(R.id.progress_bar, 21);
        sViewsWithIds.put(R.id.iv_progress_first, 22);
        sViewsWithIds.put(R.id.iv_progress_second, 23);
        sViewsWithIds.put(R.id.iv_progress_third, 24);
        sViewsWithIds.put(R.id.iv_progress_fourth, 25);
        sViewsWithIds.put(R.id.tv_bottom_first, 26);
        sViewsWithIds.put(R.id.tv_bottom_second, 27);
        sViewsWithIds.put(R.id.tv_bottom_third, 28);
        sViewsWithIds.put(R.id.tv_bottom_fourth, 29);
        sViewsWithIds.put(R.id.cl_rule, 30);
        sViewsWithIds.put(R.id.tv_rule_title, 31);
        sViewsWithIds.put(R.id.rv_rule, 32);
        sViewsWithIds.put(R.id.cl_record, 33);
        sViewsWithIds.put(R.id.tv_record_title, 34);
        sViewsWithIds.put(R.id.rv_record, 35);
        sViewsWithIds.put(R.id.ll_no_record, 36);
        sViewsWithIds.put(R.id.cl_join, 37);
        sViewsWithIds.put(R.id.tv_join, 38);
        sViewsWithIds.put(R.id.iv_bottom, 39);
    }
    @NonNull
    public final LinearLayout mboundView0;

    public ActivityDailyTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 slots: the root at index 0 plus thirty-nine views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    public ActivityDailyTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are reordered from slot order into the superclass parameter order. For
        // example, clJoin takes slot 37 and guidelineFourth takes slot 8, because fields sort by
        // name.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[2]
            , (ShapeConstraintLayout) bindings[37]
            , (ShapeConstraintLayout) bindings[3]
            , (ShapeConstraintLayout) bindings[33]
            , (ShapeConstraintLayout) bindings[30]
            , (Guideline) bindings[5]
            , (Guideline) bindings[8]
            , (Guideline) bindings[6]
            , (Guideline) bindings[7]
            , (ImageView) bindings[39]
            , (ImageView) bindings[11]
            , (ImageView) bindings[20]
            , (ImageView) bindings[14]
            , (ImageView) bindings[17]
            , (ImageView) bindings[22]
            , (ImageView) bindings[25]
            , (ImageView) bindings[23]
            , (ImageView) bindings[24]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[36]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[15]
            , (ProgressBar) bindings[21]
            , (ShapeRecyclerView) bindings[35]
            , (RecyclerView) bindings[32]
            , (TextView) bindings[26]
            , (TextView) bindings[29]
            , (TextView) bindings[27]
            , (TextView) bindings[28]
            , (TextView) bindings[38]
            , (TextView) bindings[4]
            , (TextView) bindings[34]
            , (TextView) bindings[31]
            , (TextView) bindings[10]
            , (TextView) bindings[19]
            , (TextView) bindings[13]
            , (TextView) bindings[16]
            );
        // Slot 0 is the root LinearLayout. It is kept only here, because the superclass has no
        // field for it.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found again from that view later.
        setRootTag(root);
        // Starts with the full-rebind flag set, so a pending pass is reported until
        // executeBindings runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag means a pass is still owed; after the first executeBindings this
            // returns false unless invalidateAll is called again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Every variable id is reported as set, yet nothing is stored, since the layout
            // declares no variables.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count passed up is 0), so there is no change to
        // handle.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The pass only resets the flags; no view is touched because there are no bound
            // expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flags: 0x1L full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
