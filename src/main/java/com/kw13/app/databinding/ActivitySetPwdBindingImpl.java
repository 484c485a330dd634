/*
 * Concrete binding for the set-password layout, with nothing to bind. It pulls 10 views out of the
 * inflated tree into its parent's fields and clears the root's tag. Dirty-flag handling follows
 * the base class contract, but executeBindings only resets the flags, since no view depends on a
 * variable or LiveData.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class ActivitySetPwdBindingImpl extends ActivitySetPwdBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The ids map to slots 1 to 9 of the bindings array; slot 0 is the root LinearLayout, which
    // makes 10 in total for mapBindings.
    sViewsWithIds.put(R.id.phone_icon_iv, 1);
    sViewsWithIds.put(R.id.phone_et, 2);
    sViewsWithIds.put(R.id.phone_match_iv, 3);
    sViewsWithIds.put(R.id.phone_line_v, 4);
    sViewsWithIds.put(R.id.pwd_icon_iv_first, 5);
    sViewsWithIds.put(R.id.pwd_et_first, 6);
    sViewsWithIds.put(R.id.pwd_icon_iv_second, 7);
    sViewsWithIds.put(R.id.pwd_et_second, 8);
    sViewsWithIds.put(R.id.commit_tv, 9);
  }
  // views
  @NonNull
  public final android.widget.LinearLayout mboundView0;

  public long mDirtyFlags = -1L;

  public ActivitySetPwdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public ActivitySetPwdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order must match the parent constructor. For example, slot 6 is pwd_et_first
    // and slot 8 is pwd_et_second, both EditTexts, so a swap would compile but fill the wrong
    // fields.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[9]
        , (com.kw13.app.view.OnlyPhoneNumberEditText) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.view.View) bindings[4]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.EditText) bindings[6]
        , (android.widget.EditText) bindings[8]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the one full-refresh bit, so hasPendingBindings reports true until the next
        // executeBindings clears it.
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
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
