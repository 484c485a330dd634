/*
 * Concrete binding for databind_ids whose only mapped view is a FrameLayout root. setVariable
 * routes each BR id to a setter that just stores the value in the inherited field; none of these
 * setters touches mDirtyFlags or requests a rebind. The flags are set by invalidateAll at
 * construction, keep hasPendingBindings true, and go back to zero when executeBindings runs, which
 * updates no view.
 */
package com.kw13.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kw13.lib.BR;
import com.kw13.lib.base.BusinessDecorator;

public class DatabindIdsBindingImpl extends DatabindIdsBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final FrameLayout rootLayout;

  public DatabindIdsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a one-slot array; with no includes and no id table, slot 0 holds the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  public DatabindIdsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.rootLayout = (FrameLayout) bindings[0];
    // Clears the tag used to locate the view during mapping, then setRootTag links this binding to
    // root so a later bind on that view can find it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x40L;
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
    // Each cast is where a bad argument fails: a wrong type throws ClassCastException, and null
    // for BR.checked fails when unboxed to boolean.
    if (BR.itemData == variableId) {
      setItemData((Object) variable);
    }
    else if (BR.vm == variableId) {
      setVm((Object) variable);
    }
    else if (BR.decorator == variableId) {
      setDecorator((Object) variable);
    }
    else if (BR.checked == variableId) {
      setChecked((boolean) variable);
    }
    else if (BR.toolbarTitle == variableId) {
      setToolbarTitle((String) variable);
    }
    else if (BR.navigationClickHandler == variableId) {
      setNavigationClickHandler((BusinessDecorator) variable);
    }
    else {
      // An id this binding does not declare returns false rather than throwing.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItemData(@Nullable Object ItemData) {
    this.mItemData = ItemData;
  }
  @Override
  public void setVm(@Nullable Object Vm) {
    this.mVm = Vm;
  }
  @Override
  public void setDecorator(@Nullable Object Decorator) {
    this.mDecorator = Decorator;
  }
  @Override
  public void setChecked(boolean Checked) {
    this.mChecked = Checked;
  }
  @Override
  public void setToolbarTitle(@Nullable String ToolbarTitle) {
    this.mToolbarTitle = ToolbarTitle;
  }
  @Override
  public void setNavigationClickHandler(@Nullable BusinessDecorator NavigationClickHandler) {
    this.mNavigationClickHandler = NavigationClickHandler;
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
  /**
   * Initialised after the super constructor returns; the constructor's invalidateAll then
   * overwrites it.
   */
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
