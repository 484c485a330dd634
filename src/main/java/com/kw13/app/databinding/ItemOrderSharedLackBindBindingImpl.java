/*
 * Concrete binding for item_order_shared_lack_bind that locates the layout's views once and tracks
 * a single dirty flag. The constructor collects the views into a 14-slot array via mapBindings and
 * sViewsWithIds, passes them to the parent in its parameter order, then marks the binding dirty
 * and requests a rebind. The layout has no variables or observed fields, so executeBindings only
 * clears the flag.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class ItemOrderSharedLackBindBindingImpl extends ItemOrderSharedLackBindBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is the root and needs no entry,
    // and number_show's id comes from the com.kw13.proxylib R class.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rlyTitleArea, 1);
    sViewsWithIds.put(R.id.name_show, 2);
    sViewsWithIds.put(R.id.state_show, 3);
    sViewsWithIds.put(R.id.line_1, 4);
    sViewsWithIds.put(R.id.llyNumberArea, 5);
    sViewsWithIds.put(com.kw13.proxylib.R.id.number_show, 6);
    sViewsWithIds.put(R.id.llyFunctionArea, 7);
    sViewsWithIds.put(R.id.function_show, 8);
    sViewsWithIds.put(R.id.delete_btn, 9);
    sViewsWithIds.put(R.id.disable_btn, 10);
    sViewsWithIds.put(R.id.barrier_left, 11);
    sViewsWithIds.put(R.id.adjust_btn, 12);
    sViewsWithIds.put(R.id.notify_btn, 13);
  }
  @NonNull
  public final LinearLayout rootLayout;

  public ItemOrderSharedLackBindBindingImpl(
    @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  public ItemOrderSharedLackBindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slots are picked to match the parent's parameter order, not slot order; for example
    // adjustBtn is slot 12 and stateShow is slot 3.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[12]
        , (androidx.constraintlayout.widget.Barrier) bindings[11]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[8]
        , (android.view.View) bindings[4]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[6]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the marker tag on the root layout used while mapping views; setRootTag then records
    // this binding on root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag in use; any nonzero value makes hasPendingBindings report true
        // until executeBindings resets it.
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
    // With a local field count of 0 no observable field is ever registered, so there is no change
    // to react to.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
