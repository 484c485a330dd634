/*
 * Links the other-advice layout's 27 identified views to the fields of its parent binding and
 * holds no bound variables. The static map gives every view id a slot, `mapBindings` fills a
 * 28-entry array by walking the inflated tree, and the array constructor forwards the slots in the
 * parent's parameter order. Dirty flags follow the usual binding lifecycle but guard no data, so a
 * rebind only resets them.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.kw13.app.R;

public class ActivityOtherAdviceBindingImpl extends ActivityOtherAdviceBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // Slot numbers run from 1 to 27 and stay unique; slot 0 is left for the root, which is
        // found by its tag instead.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ll_toolbar, 1);
        viewIdMap.put(R.id.cl_advice, 2);
        viewIdMap.put(R.id.et_advice, 3);
        viewIdMap.put(R.id.tvCount, 4);
        viewIdMap.put(R.id.tv_clear, 5);
        viewIdMap.put(R.id.cb_save, 6);
        viewIdMap.put(R.id.cl_common, 7);
        viewIdMap.put(R.id.tv_common_tag, 8);
        viewIdMap.put(R.id.tv_common_title, 9);
        viewIdMap.put(R.id.rv_common, 10);
        viewIdMap.put(R.id.cl_method, 11);
        viewIdMap.put(R.id.tv_method_tag, 12);
        viewIdMap.put(R.id.tv_method_title, 13);
        viewIdMap.put(R.id.rv_method, 14);
        viewIdMap.put(R.id.cl_time, 15);
        viewIdMap.put(R.id.tv_time_tag, 16);
        viewIdMap.put(R.id.tv_time_title, 17);
        viewIdMap.put(R.id.rv_time, 18);
        viewIdMap.put(R.id.cl_taboo, 19);
        viewIdMap.put(R.id.tv_taboo_tag, 20);
        viewIdMap.put(R.id.tv_taboo_title, 21);
        viewIdMap.put(R.id.rv_taboo, 22);
        viewIdMap.put(R.id.cl_other_advice, 23);
        viewIdMap.put(R.id.tv_other_advice_tag, 24);
        viewIdMap.put(R.id.tv_other_advice_title, 25);
        viewIdMap.put(R.id.rv_other_advice, 26);
        // This id comes from a different module's resource class, so renaming that resource there
        // breaks this entry.
        viewIdMap.put(com.kw13.proxylib.R.id.btn_confirm, 27);
    }
    // views
    @NonNull
    public final ShapeConstraintLayout rootLayout;

    public ActivityOtherAdviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array needs 28 entries, one for each of slots 0 to 27, so adding a mapped view means
        // raising this count too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, includedLayouts, viewIdMap));
    }
    public ActivityOtherAdviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are matched to parameters by slot: for instance `btnConfirm` takes slot 27 and
        // `cbSave` takes slot 6, and a wrong index fails with a `ClassCastException` when the type
        // differs.
        super(bindingComponent, root, 0
            , (Button) bindings[27]
            , (CheckBox) bindings[6]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[11]
            , (ConstraintLayout) bindings[23]
            , (ConstraintLayout) bindings[19]
            , (ConstraintLayout) bindings[15]
            , (EditText) bindings[3]
            , (View) bindings[1]
            , (RecyclerView) bindings[10]
            , (RecyclerView) bindings[14]
            , (RecyclerView) bindings[26]
            , (RecyclerView) bindings[22]
            , (RecyclerView) bindings[18]
            , (ShapeTextView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[24]
            , (TextView) bindings[25]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            );
        // The root must be a `ShapeConstraintLayout` in the layout, or this cast fails when the
        // binding is built.
        this.rootLayout = (ShapeConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass so that `hasPendingBindings` stays true until `executeBindings`
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag 0x1 covers a full refresh, since this layout has no variables or
                // observed fields.
                mDirtyFlags = 0x1L;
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
            // No variables are declared for this layout, so any id is reported as set and the
            // value is dropped.
            return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, because the local field count passed to the parent is zero.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the only work, so `hasPendingBindings` returns false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
