/*
 * Wires the new-search screen's layout to typed view references and carries no bound variables or
 * expressions. The static table assigns each identified view a slot in the array that
 * `mapBindings` fills, and the second constructor hands those slots to the parent class by index.
 * Dirty-flag bookkeeping still runs so that the binding lifecycle behaves normally, but
 * `executeBindings` has nothing to apply and only clears the flag.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActivityNewSearchBindingImpl extends ActivityNewSearchBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // Maps each view id to its slot in the bindings array, and the slot numbers must match the
        // indexes read in the constructor below; for example the `et_search` view lands in slot 3
        // and is passed on as the `EditText`.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.cl_search, 1);
        viewIdMap.put(com.kw13.proxylib.R.id.ivBack, 2);
        viewIdMap.put(R.id.et_search, 3);
        viewIdMap.put(R.id.tv_search, 4);
        viewIdMap.put(R.id.srl_patients, 5);
        viewIdMap.put(R.id.rv_patients, 6);
        viewIdMap.put(R.id.tv_empty, 7);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityNewSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: slot 0 holds the root layout and slots 1 to 7 hold the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }
    public ActivityNewSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means no observable fields are tracked, and the casts must follow the parent
        // constructor's parameter order rather than the slot order.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (EditText) bindings[3]
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[6]
            , (SmartRefreshLayout) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tag on the root drops the marker used while locating views, so it is not
        // mistaken for one later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first frame runs `executeBindings`, even though
        // nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 stands for the whole-layout refresh, and any nonzero value makes
                // `hasPendingBindings` report true.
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
            // The layout declares no variables, so every id is reported as accepted and the value
            // is ignored.
            return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flag is reset here, because this layout has no views whose state depends on
            // data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
