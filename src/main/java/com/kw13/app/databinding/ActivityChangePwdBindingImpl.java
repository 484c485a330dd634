/*
 * Concrete binding for the change-password layout. The constructor maps the inflated tree into
 * fourteen slots, passes slots 1 to 13 to ActivityChangePwdBinding in that class's parameter
 * order, and keeps slot 0, the root LinearLayout. The layout declares no variables, so nothing
 * here writes to a view. The dirty-flag cycle only records that a first binding pass is still owed
 * and clears that record once the pass runs.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;
import com.kw13.app.view.OnlyPhoneNumberEditText;

public class ActivityChangePwdBindingImpl extends ActivityChangePwdBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 13 in the order the views appear in the layout; slot 0 is the
        // root, which needs no entry.
        sViewsWithIds.put(R.id.tv_tips, 1);
        sViewsWithIds.put(R.id.phone_icon_iv, 2);
        sViewsWithIds.put(R.id.phone_et, 3);
        sViewsWithIds.put(R.id.phone_match_iv, 4);
        sViewsWithIds.put(R.id.phone_line_v, 5);
        sViewsWithIds.put(R.id.tv_old_pwd, 6);
        sViewsWithIds.put(R.id.pwd_et_old, 7);
        sViewsWithIds.put(R.id.tv_new_pwd, 8);
        sViewsWithIds.put(R.id.pwd_et_first, 9);
        sViewsWithIds.put(R.id.tv_new_pwd_second, 10);
        sViewsWithIds.put(R.id.pwd_et_second, 11);
        sViewsWithIds.put(R.id.commit_tv, 12);
        sViewsWithIds.put(R.id.forget_pwd_tv, 13);
    }
    @NonNull
    public final LinearLayout mboundView0;

    public ActivityChangePwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: thirteen views with ids plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityChangePwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: commitTv comes first
        // but is read from slot 12, and tvTips comes last from slot 1.
        super(bindingComponent, root, 0
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (OnlyPhoneNumberEditText) bindings[3]
            , (ImageView) bindings[2]
            , (View) bindings[5]
            , (ImageView) bindings[4]
            , (EditText) bindings[9]
            , (EditText) bindings[7]
            , (EditText) bindings[11]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Setting the single flag makes hasPendingBindings return true until the first
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
            // Returns true for every id without storing anything, because this layout has no
            // variables to assign.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed local fields there is no field change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since there are no bound expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flags: 0x1L full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
