/*
 * Concrete binding for the same-account layout, which has no variables or observed data. It only
 * finds the views and keeps the dirty-flag bookkeeping the base class expects. Construction maps 7
 * views out of the tree, clears the root LinearLayout's tag and schedules one pass.
 * executeBindings only clears the flags, because no view depends on a variable.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class ActivitySameAccountBindingImpl extends ActivitySameAccountBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These slot numbers are the indices into the bindings array that the constructor casts to
    // each view type; slot 0 is the root LinearLayout.
    sViewsWithIds.put(R.id.iconIv, 1);
    sViewsWithIds.put(R.id.nameTv, 2);
    sViewsWithIds.put(R.id.sexTv, 3);
    sViewsWithIds.put(R.id.ageTv, 4);
    sViewsWithIds.put(R.id.timeTv, 5);
    sViewsWithIds.put(R.id.rv_account, 6);
  }
  // views
  @NonNull
  public final android.widget.LinearLayout mboundView0;

  /**
   * -1 keeps every bit pending until invalidateAll sets the single full-refresh bit 0x1.
   */
  public long mDirtyFlags = -1L;

  public ActivitySameAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public ActivitySameAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, which matches onFieldChange returning false.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough: hasPendingBindings reports true until executeBindings resets it to 0.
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
