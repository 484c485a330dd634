/*
 * Binds the task-complete screen: title, description, button label, a Task whose price is
 * formatted into text, and a TaskCompleteDecorator whose auth method receives button clicks. A
 * setter stores its value, ORs its dirty bit and requests a rebind. executeBindings takes and
 * clears the bits under the lock and updates only the views whose mask matches; every mask also
 * includes the full-rebind bit. The Task is read once per pass, with no observation of its fields.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import butterknife.R;

public class ActivityTaskCompleteReceiveBindingImpl extends ActivityTaskCompleteReceiveBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The title view has an id but no expression, so it is mapped to slot 5, the slot the
    // constructor hands to the superclass.
    sViewsWithIds.put(R.id.title, 5);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @NonNull
  public final android.widget.TextView titleText;
  @NonNull
  public final android.widget.TextView priceText;
  @NonNull
  public final android.widget.TextView descText;
  @NonNull
  public final android.widget.Button actionButton;
  // variables
  public OnClickListenerImpl mHandlersAuthAndroidViewViewOnClickListener;
  // bits 0x1-0x10 mark the variables, 0x20 a full rebind
  public long mDirtyFlags = -1;

  public ActivityTaskCompleteReceiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots, 0 through 5: the root, four bound views and the title view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public ActivityTaskCompleteReceiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[5]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText = (android.widget.TextView) bindings[1];
    this.titleText.setTag(null);
    this.priceText = (android.widget.TextView) bindings[2];
    this.priceText.setTag(null);
    this.descText = (android.widget.TextView) bindings[3];
    this.descText.setTag(null);
    this.actionButton = (android.widget.Button) bindings[4];
    this.actionButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is in every mask of executeBindings, so the pass after this refreshes every view.
        mDirtyFlags = 0x20L;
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
    // An unknown id leaves state alone and returns false; each known id matches the one its setter
    // passes to notifyPropertyChanged.
    if (17 == variableId) {
      setDesc((String) variable);
    }
    else if (29 == variableId) {
      setHandlers((com.kw13.app.decorators.guide.TaskCompleteDecorator) variable);
    }
    else if (73 == variableId) {
      setTask((com.kw13.app.model.bean.Task) variable);
    }
    else if (74 == variableId) {
      setTaskTitle((String) variable);
    }
    else if (4 == variableId) {
      setButton((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTaskTitle(@Nullable String TaskTitle) {
    this.mTaskTitle = TaskTitle;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(74);
    super.requestRebind();
  }
  @Override
  public void setDesc(@Nullable String Desc) {
    this.mDesc = Desc;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }
  @Override
  public void setButton(@Nullable String Button) {
    this.mButton = Button;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setTask(@Nullable com.kw13.app.model.bean.Task Task) {
    this.mTask = Task;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(73);
    super.requestRebind();
  }
  @Override
  public void setHandlers(@Nullable com.kw13.app.decorators.guide.TaskCompleteDecorator Handlers) {
    this.mHandlers = Handlers;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags in one locked step keeps bits set by a setter during this
      // pass for the next rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String desc = mDesc;
    com.kw13.app.decorators.guide.TaskCompleteDecorator handlers = mHandlers;
    com.kw13.app.model.bean.Task task = mTask;
    java.lang.String taskTitle = mTaskTitle;
    java.lang.String button = mButton;

    java.lang.String javaLangStringFormatPriceTxtAndroidResStringTaskCompleteMoneyTaskPrice = null;
    java.lang.String taskPrice = null;
    OnClickListenerImpl handlersAuthListener = null;

    if ((dirtyFlags & 0x28L) != 0) {
        // read taskTitle
        taskTitle = mTaskTitle;
    }
    if ((dirtyFlags & 0x21L) != 0) {
        // read desc
        desc = mDesc;
    }
    if ((dirtyFlags & 0x22L) != 0) {


        // Null handlers leave the listener null, so the block further down clears the button's
        // click handler.
        if (handlers != null) {
            // read handlers::auth
            handlersAuthListener = (((mHandlersAuthAndroidViewViewOnClickListener == null) ? (mHandlersAuthAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersAuthAndroidViewViewOnClickListener).setValue(handlers));
        }
    }
    if ((dirtyFlags & 0x24L) != 0) {


            // A null task leaves taskPrice null, and it is still passed as the format argument, so
            // priceText is replaced rather than left with an old price.
            if (task != null) {
                // read task.price
                taskPrice = task.getPrice();
            }

        // Example: setTask(t) sets 0x4. 0x4 & 0x24 is non-zero, so t.getPrice() is formatted into
        // task_complete_money and set on priceText; 0x4 & 0x28 is zero, so the title is not
        // touched.
        javaLangStringFormatPriceTxtAndroidResStringTaskCompleteMoneyTaskPrice = priceText.getResources().getString(com.kw13.app.R.string.task_complete_money, taskPrice);
    }
    if ((dirtyFlags & 0x30L) != 0) {
        // read button
        button = mButton;
    }
    if ((dirtyFlags & 0x28L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, taskTitle);
    }
    if ((dirtyFlags & 0x24L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, javaLangStringFormatPriceTxtAndroidResStringTaskCompleteMoneyTaskPrice);
    }
    if ((dirtyFlags & 0x21L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, desc);
    }
    if ((dirtyFlags & 0x30L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, button);
    }
    if ((dirtyFlags & 0x22L) != 0) {

        this.actionButton.setOnClickListener(handlersAuthListener);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (local field count 0), so there is nothing to react to.
    return false;
  }

  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
      /**
       * The decorator that receives auth clicks, swapped by setValue on each pass with non-null
       * handlers.
       */
      public com.kw13.app.decorators.guide.TaskCompleteDecorator value;
      @Override
      public void onClick(android.view.View arg0) {
          value.auth(arg0); 
      }

      public OnClickListenerImpl setValue(com.kw13.app.decorators.guide.TaskCompleteDecorator value) {
          this.value = value;
          // Null in gives null out, so the result can clear the button's listener directly.
          return value == null ? null : this;
      }
  }

}
