/*
 * Fills the certification binding's view fields from one 11-slot array and keeps only a dirty
 * flag, since this binding sets no view values and observes no fields. invalidateAll sets the flag
 * and schedules a rebind, and executeBindings simply clears it. hasPendingBindings therefore
 * reports true only until the next pass.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import butterknife.R;

public class ActivityAssistantCertificationBindingImpl extends ActivityAssistantCertificationBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Every non-root view comes from this table in slots 1 to 10, while slot 0 is the root
    // ConstraintLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(com.kw13.app.R.id.ll_top, 2);
    sViewsWithIds.put(com.kw13.app.R.id.tv_top, 3);
    sViewsWithIds.put(com.kw13.app.R.id.ll_name, 4);
    sViewsWithIds.put(com.kw13.app.R.id.et_name, 5);
    sViewsWithIds.put(com.kw13.app.R.id.view_line, 6);
    sViewsWithIds.put(com.kw13.app.R.id.ll_num, 7);
    sViewsWithIds.put(com.kw13.app.R.id.et_num, 8);
    sViewsWithIds.put(com.zenlenix.R.id.tv_save, 9);
    sViewsWithIds.put(com.kw13.app.R.id.tv_call, 10);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public long mDirtyFlags = -1L;
  public ActivityAssistantCertificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 11 covers the root plus the ten ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  public ActivityAssistantCertificationBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // No local observable fields are declared, which matches an onFieldChange that never asks for
    // a rebind.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[5]
        , (android.widget.EditText) bindings[8]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[2]
        , (android.view.View) bindings[1]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[6]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A single bit is enough because executeBindings has no per-value masks to test.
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
    // Nothing is bound, so the pass only clears the flag that invalidateAll set.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
