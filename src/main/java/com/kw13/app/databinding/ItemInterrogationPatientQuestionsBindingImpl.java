/*
 * Maps the questions layout's views into the binding's fields without binding any data.
 * setVariable stores nothing, and executeBindings only clears the dirty flags. mapBindings
 * resolves slots 1 to 3 by view id, and slot 0 is the root, which the constructor passes on as
 * llyQuestionHolder.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlenix.R;

public class ItemInterrogationPatientQuestionsBindingImpl extends ItemInterrogationPatientQuestionsBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // tvTitle and recycler resolve through com.zenlenix.R, while llyDetailArea uses com.kw13.app.R.
    // Each id must match the one in the layout, or its slot stays empty.
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.recycler, 2);
    sViewsWithIds.put(com.kw13.app.R.id.llyDetailArea, 3);
  }

  public ItemInterrogationPatientQuestionsBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: slot 0 holds the root, and slots 1 to 3 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public ItemInterrogationPatientQuestionsBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's order: the detail area from slot 3, the root from
    // slot 0, the recycler from slot 2 and the title from slot 1.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.llyQuestionHolder.setTag(null);
    setRootTag(root);
    // Sets bit 0x1, so hasPendingBindings reports true until the first pass runs.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Returns true for any id and stores nothing, because this layout has no variable to set.
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // There is nothing to apply, so only the flags are cleared, after which hasPendingBindings
    // returns false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
