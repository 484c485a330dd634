/*
 * Concrete binding that keeps the quick-reply add views in sync with a QuickReplyViewModel, a
 * QuickReplyAddDecorator and a max length. Each setter and each LiveData change ORs a bit into
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears the flags under the
 * lock and refreshes only the views whose inputs changed. The view model's content flows both
 * ways: it fills the input and a count label, and edits in the input are written back through
 * inputandroidTextAttrChanged. Clicks on the frame layout reach the decorator's changeClassify
 * through a reused listener.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public class ActivityQuickReplyAddBindingImpl extends ActivityQuickReplyAddBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Lists views that have an id but no binding expression; title_layout lands in slot 5 of the
    // array that mapBindings fills.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_layout, 5);
  }
  // views
  @NonNull
  public final android.widget.LinearLayout mboundView0;
  @NonNull
  public final android.widget.FrameLayout mboundView1;
  @NonNull
  public final android.widget.TextView mboundView2;
  @NonNull
  public final android.widget.TextView mboundView4;
  // variables
  public OnClickListenerImpl mHandlersChangeClassifyAndroidViewViewOnClickListener;
  // Inverse Binding Event Handlers
  public InverseBindingListener inputandroidTextAttrChanged = new InverseBindingListener() {
    // Does nothing when the view model or its content LiveData is null, so text typed before a
    // view model is set is not pushed anywhere.
    @Override
    public void onChange() {
      // write the edited text back into viewModel.content
      java.lang.String inputandroidTextAttr = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(input);
      // viewModel
      com.kw13.app.viewmodel.QuickReplyViewModel viewModel = mViewModel;
      if (viewModel != null) {
        // viewModel.getContent()
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelContent = viewModel.getContent();
        if (viewModelContent != null) {
          viewModelContent.setValue(inputandroidTextAttr);
        }
      }
    }
  };

  /**
   * Bit set of pending changes: 0x1 content value, 0x2 classifyData value, 0x4 maxLength, 0x8
   * handlers, 0x10 viewModel, 0x20 full refresh. It starts at -1 so every bit is set until
   * invalidateAll in the constructor overwrites it.
   */
  public long mDirtyFlags = -1L;

  public ActivityQuickReplyAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 6-slot array, indices 0 to 5, with the views found under root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public ActivityQuickReplyAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed local fields: slot 0 is viewModel.content and slot 1 is viewModel.classifyData,
    // matching the cases in onFieldChange.
    super(bindingComponent, root, 2
        , (android.widget.EditText) bindings[3]
        , (android.view.View) bindings[5]
        );
    // Clears the tags on the bound views after mapping; invalidateAll then schedules the first
    // full pass.
    this.input.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.FrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x20 alone selects every update in executeBindings;
        // each mask used there includes 0x20.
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
    // Routes variable ids 47, 29 and 85 to the typed setters and returns false for any other id.
    // Id 47 needs a non-null Integer because of the int cast.
    if (47 == variableId) {
      setMaxLength((int) variable);
    }
    else if (29 == variableId) {
      setHandlers((com.kw13.app.decorators.message.QuickReplyAddDecorator) variable);
    }
    else if (85 == variableId) {
      setViewModel((com.kw13.app.viewmodel.QuickReplyViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Each setter stores the value, sets its own dirty bit, notifies with the same id used in
   * setVariable and requests a rebind; maxLength uses bit 0x4.
   */
  @Override
  public void setMaxLength(int MaxLength) {
    this.mMaxLength = MaxLength;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(47);
    super.requestRebind();
  }
  @Override
  public void setHandlers(@Nullable com.kw13.app.decorators.message.QuickReplyAddDecorator Handlers) {
    // Bit 0x8 only drives the click listener on mboundView1.
    this.mHandlers = Handlers;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable com.kw13.app.viewmodel.QuickReplyViewModel ViewModel) {
    // Bit 0x10 makes executeBindings read both LiveData sources again, which also re-registers
    // their observers on the new view model.
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(85);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration; the result tells whether a
    // dirty bit was set.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelContent((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelClassifyData((androidx.lifecycle.MutableLiveData<com.kw13.app.model.response.QuickReplyClassify>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelContent(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelContent, int fieldId) {
    // Only fieldId 0 sets bit 0x1; any other id returns false and leaves the flags untouched.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelClassifyData(androidx.lifecycle.MutableLiveData<com.kw13.app.model.response.QuickReplyClassify> ViewModelClassifyData, int fieldId) {
    // Same rule for classifyData, setting bit 0x2.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so changes that arrive during this pass set fresh bits
    // for the next pass instead of being wiped.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int maxLength = mMaxLength;
    com.kw13.app.decorators.message.QuickReplyAddDecorator handlers = mHandlers;
    androidx.lifecycle.MutableLiveData<com.kw13.app.model.response.QuickReplyClassify> viewModelClassifyData = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelContent = null;
    com.kw13.app.viewmodel.QuickReplyViewModel viewModel = mViewModel;
    java.lang.String viewModelContentInt0 = null;
    com.kw13.app.model.response.QuickReplyClassify viewModelClassifyDataGetValue = null;
    java.lang.String viewModelClassifyDataExplain = null;
    android.view.View.OnClickListener handlersChangeClassifyAndroidViewViewOnClickListener = null;
    int viewModelContentGetValueInt0 = 0;

    // 0x28 means handlers changed or a full refresh. A null decorator leaves the listener null,
    // which clears the click listener on mboundView1.
    if ((dirtyFlags & 0x28L) != 0) {
      // read handlers::changeClassify
      if (handlers != null) {
        // read (handlers::changeClassify)::changeClassify
        if (mHandlersChangeClassifyAndroidViewViewOnClickListener == null) {
          mHandlersChangeClassifyAndroidViewViewOnClickListener = new OnClickListenerImpl();
        }
        handlersChangeClassifyAndroidViewViewOnClickListener = mHandlersChangeClassifyAndroidViewViewOnClickListener.setValue(handlers);
      }
    }
    // 0x37 is every bit except handlers (0x8), because each read below depends on the view model,
    // one of its LiveData values, maxLength or a full refresh.
    if ((dirtyFlags & 0x37L) != 0) {


        // 0x35 is full refresh 0x20, viewModel 0x10, maxLength 0x4 and content 0x1. For example,
        // after setMaxLength alone the flags are 0x4; 0x4 & 0x35 is nonzero, so the content is
        // read again and the count label is redrawn.
        if ((dirtyFlags & 0x35L) != 0) {
          // read viewModel.content
          viewModelContent = viewModel != null ? viewModel.getContent() : null;
          // Re-registering on every read moves the slot 0 observer to the current LiveData; a null
          // view model registers null.
          updateLiveDataRegistration(0, viewModelContent);


          if (viewModelContent != null) {
            // read viewModel.content.getValue()
            viewModelContentInt0 = viewModelContent.getValue();
          }


              // With null content the length stays 0, and 0 is passed to the count label.
              if (viewModelContentInt0 != null) {
                // read viewModel.content.getValue().length()
                viewModelContentGetValueInt0 = viewModelContentInt0.length();
              }
        }
        // 0x32 means a full refresh, a new view model, or a new classifyData value.
        if ((dirtyFlags & 0x32L) != 0) {
          // read viewModel.classifyData
          viewModelClassifyData = viewModel != null ? viewModel.getClassifyData() : null;
          updateLiveDataRegistration(1, viewModelClassifyData);


          if (viewModelClassifyData != null) {
            // read viewModel.classifyData.getValue()
            viewModelClassifyDataGetValue = viewModelClassifyData.getValue();
          }


              // explain stays null when there is no classify value, and that null is set on
              // mboundView2.
              if (viewModelClassifyDataGetValue != null) {
                // read viewModel.classifyData.getValue().explain
                viewModelClassifyDataExplain = viewModelClassifyDataGetValue.getExplain();
              }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x31L) != 0) {

        // 0x31 leaves out maxLength, so changing the limit does not set the input text again; the
        // value read in the 0x35 block is reused, since that mask covers all of 0x31.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.input, viewModelContentInt0);
    }
    if ((dirtyFlags & 0x24L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.input, maxLength);
    }
    if ((dirtyFlags & 0x20L) != 0) {
        // Attached only on a full refresh (bit 0x20); the watcher calls
        // inputandroidTextAttrChanged so that typed text reaches the view model.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.input, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x28L) != 0) {

        this.mboundView1.setOnClickListener(handlersChangeClassifyAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x32L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelClassifyDataExplain);
    }
    if ((dirtyFlags & 0x35L) != 0) {

        // Passes the content length and maxLength; for example, content "hi" with maxLength 50
        // passes 2 and 50.
        com.kw13.app.binding.TextViewAttrAdapter.setContentCount(this.mboundView4, viewModelContentGetValueInt0, maxLength);
    }
  }
  // callback impls
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * onClick uses value without a null check; executeBindings installs this listener only
         * when setValue returned it, which needs a non-null value.
         */
        public com.kw13.app.decorators.message.QuickReplyAddDecorator value;
        public OnClickListenerImpl setValue(com.kw13.app.decorators.message.QuickReplyAddDecorator value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
              value.changeClassify(arg0);
        }
  }
}
