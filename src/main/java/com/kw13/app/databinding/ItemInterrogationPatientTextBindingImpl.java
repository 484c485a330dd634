/*
 * Shows a question's title and answer in a row with two texts. setData stores the question, sets
 * bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears the flags under the lock. When either bit is set, it reads the title and answer from the
 * bean and writes them to mboundView1 and tvValue, leaving both texts null when the bean is null.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw13.lib.model.inquiry.InquirySubQuestions;

public class ItemInterrogationPatientTextBindingImpl extends ItemInterrogationPatientTextBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    // No views are looked up by id, so mapBindings fills slots 0 to 2 without an id map.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  public final android.widget.LinearLayout mboundView0;

  @NonNull
  public final android.widget.TextView mboundView1;

  public ItemInterrogationPatientTextBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public ItemInterrogationPatientTextBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 is the answer text, which the parent stores as tvValue; slot 0 is the root and slot 1
    // the title text.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.tvValue.setTag(null);
    setRootTag(root);
    // Sets bit 0x2 after the fields are assigned, so the first pass binds whatever mData holds,
    // which may be null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    // Id 14 is the one setData passes to notifyPropertyChanged, and any other id returns false.
    if (14 == variableId) {
      setData((InquirySubQuestions) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable InquirySubQuestions Data) {
    this.mData = Data;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing the flags in one locked step means a setData that arrives during the
    // pass sets fresh bits and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String answer = null;
    com.kw13.lib.model.inquiry.InquirySubQuestions data = mData;
    java.lang.String title = null;

    // Mask 0x3 covers a new question (0x1) and the full refresh from invalidateAll (0x2). For
    // example, after construction the flags are 0x2, and 0x2 & 0x3 is non-zero, so the views are
    // bound.
    if ((dirtyFlags & 0x3L) != 0) {

        if (data != null) {
          // read data.title
          title = data.getTitle();
          // read data.answer
          answer = data.getAnswer();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, answer);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data
      flag 1 (0x2L): null
  flag mapping end*/
}
