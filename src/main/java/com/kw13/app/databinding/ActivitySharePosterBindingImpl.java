/*
 * Binds the share-poster screen: image, content, patient count, title and a SharePosterDecorator
 * reach the views, and text edits and the noticeSome check flow back. A setter stores its value,
 * ORs a dirty bit and requests a rebind; executeBindings takes and clears the bits under the lock
 * and updates only views whose mask matches. Listener stubs forward clicks and the radio-group
 * change to the decorator and are reused across passes. The inverse listeners are installed once
 * on the full pass; they feed edited text back through the setters and turn the noticeSome check
 * into bit 0x20, which controls add-patient visibility.
 */
package com.kw13.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySharePosterBindingImpl extends ActivitySharePosterBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // Views with an id but no binding expression are mapped to fixed slots: notice_all to 9 and
    // notice_some to 10, matching the casts in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.kw13.app.R.id.notice_all, 9);
    sViewsWithIds.put(com.kw13.app.R.id.notice_some, 10);
  }
  // views
  @NonNull
  public final android.widget.LinearLayout rootLayout;
  @NonNull
  public final android.widget.TextView cancelText;
  @NonNull
  public final android.widget.TextView publishText;
  @NonNull
  public final android.widget.EditText titleEditText;
  @NonNull
  public final android.widget.ImageView imageView;
  @NonNull
  public final android.widget.FrameLayout addPatientLayout;
  @NonNull
  public final android.widget.TextView patientCountText;
  // variables
  public OnClickListenerImpl mHandlersPreviewImageAndroidViewViewOnClickListener;
  public OnClickListenerImpl1 mHandlersPublishAndroidViewViewOnClickListener;
  public OnCheckedChangeListenerImpl mHandlersCheckedChangeAndroidWidgetRadioGroupOnCheckedChangeListener;
  public OnClickListenerImpl2 mHandlersCancelAndroidViewViewOnClickListener;
  public OnClickListenerImpl3 mHandlersAddPatientAndroidViewViewOnClickListener;
  // bits 0x1-0x10 mark the variables, 0x20 the noticeSome check state, 0x40 a full rebind
  public long mDirtyFlags = -1;

  public ActivitySharePosterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree into an 11-slot array, slots 0 through 10, which the
    // next constructor casts to the concrete view types.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  public ActivitySharePosterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked, which is why onFieldChange
    // below has nothing to handle.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[4]
        , (android.widget.RadioButton) bindings[9]
        , (android.widget.RadioGroup) bindings[6]
        , (android.widget.RadioButton) bindings[10]
        );
    // Clearing each tag removes the lookup tag mapBindings relied on, so it does not stay on the
    // view.
    this.contentEt.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.cancelText = (android.widget.TextView) bindings[1];
    this.cancelText.setTag(null);
    this.publishText = (android.widget.TextView) bindings[2];
    this.publishText.setTag(null);
    this.titleEditText = (android.widget.EditText) bindings[3];
    this.titleEditText.setTag(null);
    this.imageView = (android.widget.ImageView) bindings[5];
    this.imageView.setTag(null);
    this.addPatientLayout = (android.widget.FrameLayout) bindings[7];
    this.addPatientLayout.setTag(null);
    this.patientCountText = (android.widget.TextView) bindings[8];
    this.patientCountText.setTag(null);
    this.noticeOption.setTag(null);
    setRootTag(root);
    // Schedules the first full pass, the only one that installs the text watchers and the
    // noticeSome listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. 0x40 is part of every mask in executeBindings, so the next pass
        // refreshes every view and installs the watchers.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any bit counts, including 0x20 alone after a check change.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Each id is the variable constant that the matching setter also passes to
    // notifyPropertyChanged; an unknown id changes nothing and returns false.
    if (32 == variableId) {
      setImage((String) variable);
    }
    else if (12 == variableId) {
      setContent((String) variable);
    }
    else if (55 == variableId) {
      // The cast unboxes an Integer, so a null variable for this id throws NullPointerException.
      setPatientCount((int) variable);
    }
    else if (29 == variableId) {
      setHandlers((com.kw13.app.decorators.notice.SharePosterDecorator) variable);
    }
    else if (79 == variableId) {
      setTitle((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setImage(@Nullable String Image) {
    this.mImage = Image;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(32);
    super.requestRebind();
  }
  @Override
  public void setContent(@Nullable String Content) {
    this.mContent = Content;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  @Override
  public void setPatientCount(int PatientCount) {
    this.mPatientCount = PatientCount;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(55);
    super.requestRebind();
  }
  @Override
  public void setHandlers(@Nullable com.kw13.app.decorators.notice.SharePosterDecorator Handlers) {
    this.mHandlers = Handlers;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }
  @Override
  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(79);
    super.requestRebind();
  }

  public static android.widget.EditText getTitleEditText(ActivitySharePosterBindingImpl dataBindingObj) {
    return dataBindingObj.titleEditText;
  }

  public static long getDirtyFlags(ActivitySharePosterBindingImpl dataBindingObj) {
    return dataBindingObj.mDirtyFlags;
  }

  public static void rebind(ActivitySharePosterBindingImpl dataBindingObj) {
    dataBindingObj.requestRebind();
  }

  public static long setDirtyFlags(ActivitySharePosterBindingImpl dataBindingObj, long val) {
    dataBindingObj.mDirtyFlags = val;
    return val;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear happen in one locked step. A setter that runs during this pass leaves
      // fresh bits for the next rebind instead of having them wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String androidxDatabindingViewDataBindingSafeUnboxModelImage =
        mImage;
    String androidxDatabindingViewDataBindingSafeUnboxModelContent =
        mContent;
    int patientCount = mPatientCount;
    com.kw13.app.decorators.notice.SharePosterDecorator handlers = mHandlers;
    String title = mTitle;

    java.lang.String javaLangStringFormatPatientCountTxtAndroidResStringAddNoticePatientNumberPatientCountText = null;
    boolean noticeSomeIsChecked = false;
    int handlersVisiIsLocalAddressTrue20Visi0 = 0;
    java.lang.String titleTitleEditText = null;
    OnClickListenerImpl handlersPreviewImageListener = null;
    OnClickListenerImpl1 handlersPublishListener = null;
    OnCheckedChangeListenerImpl handlersCheckedChangeListener = null;
    OnClickListenerImpl2 handlersCancelListener = null;
    OnClickListenerImpl3 handlersAddPatientListener = null;

    // Runs on a check change (0x20) or a full pass (0x40). Example: tapping noticeSome to checked
    // makes the listener set 0x20; 0x20 & 0x60 is non-zero, so isChecked is read and the
    // add-patient layout becomes VISIBLE, or GONE when unchecked.
    if ((dirtyFlags & 0x60L) != 0) {
      noticeSomeIsChecked = noticeSome.isChecked();
      if ((dirtyFlags & 0x60L) != 0) {
        if(noticeSomeIsChecked) {
                dirtyFlags |= 0x100L;
        }
        else {
                dirtyFlags |= 0x80L;
        }
      }
      if(noticeSomeIsChecked) {
            handlersVisiIsLocalAddressTrue20Visi0 = android.view.View.VISIBLE;
      }
      else {
            handlersVisiIsLocalAddressTrue20Visi0 = android.view.View.GONE;
      }
    }
    if ((dirtyFlags & 0x50L) != 0) {
        // read title
        titleTitleEditText = title;
    }
    if ((dirtyFlags & 0x44L) != 0) {

        // Formats add_notice_patient_number with patientCount as its argument. Example:
        // setPatientCount(3) sets 0x4; 0x4 & 0x44 is non-zero, so the text is rebuilt and set
        // further down, while 0x4 & 0x50 is zero, so the title is skipped.
        javaLangStringFormatPatientCountTxtAndroidResStringAddNoticePatientNumberPatientCountText = patientCountText.getResources().getString(com.kw13.app.R.string.add_notice_patient_number, patientCount);
    }
    if ((dirtyFlags & 0x48L) != 0) {


        // With null handlers every listener local stays null, so the block further down removes
        // the click and checked-change listeners from the views.
        if (handlers != null) {
            // read handlers::previewImage
            handlersPreviewImageListener = (((mHandlersPreviewImageAndroidViewViewOnClickListener == null) ? (mHandlersPreviewImageAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersPreviewImageAndroidViewViewOnClickListener).setValue(handlers));


            // read handlers::publish
            handlersPublishListener = (((mHandlersPublishAndroidViewViewOnClickListener == null) ? (mHandlersPublishAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlersPublishAndroidViewViewOnClickListener).setValue(handlers));


            // read handlers::onCheckedChanged
            handlersCheckedChangeListener = (((mHandlersCheckedChangeAndroidWidgetRadioGroupOnCheckedChangeListener == null) ? (mHandlersCheckedChangeAndroidWidgetRadioGroupOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mHandlersCheckedChangeAndroidWidgetRadioGroupOnCheckedChangeListener).setValue(handlers));


            // read handlers::cancel
            handlersCancelListener = (((mHandlersCancelAndroidViewViewOnClickListener == null) ? (mHandlersCancelAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlersCancelAndroidViewViewOnClickListener).setValue(handlers));


            // read handlers::addPatient
            handlersAddPatientListener = (((mHandlersAddPatientAndroidViewViewOnClickListener == null) ? (mHandlersAddPatientAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandlersAddPatientAndroidViewViewOnClickListener).setValue(handlers));
        }
    }
    if ((dirtyFlags & 0x42L) != 0) {

        // Mask 0x42 matches a content change or a full pass; typed text also returns here, because
        // the watcher calls setContent.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentEt, androidxDatabindingViewDataBindingSafeUnboxModelContent);
    }
    if ((dirtyFlags & 0x40L) != 0) {

        // Only the full pass (0x40) runs this block; the watchers stay installed, so later passes
        // skip it.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.contentEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, contentEtandroidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, titleEditTextandroidTextAttrChanged);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.noticeSome, (android.widget.CompoundButton.OnCheckedChangeListener)null, noticeSomenoticeSomeAttrChanged);
    }
    if ((dirtyFlags & 0x48L) != 0) {

        this.cancelText.setOnClickListener(handlersCancelListener);
        this.publishText.setOnClickListener(handlersPublishListener);
        this.imageView.setOnClickListener(handlersPreviewImageListener);
        this.addPatientLayout.setOnClickListener(handlersAddPatientListener);
        // No inverse listener is passed, so the group's checked id is not written back; visibility
        // is driven by noticeSome's own listener instead.
        androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.noticeOption, handlersCheckedChangeListener, (androidx.databinding.InverseBindingListener)null);
    }
    if ((dirtyFlags & 0x50L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleEditText, titleTitleEditText);
    }
    if ((dirtyFlags & 0x41L) != 0) {

        // Only the image string is passed to the adapter; its remaining parameters are null.
        com.kw13.app.binding.ImageViewAttrAdapter.loadImage(this.imageView, androidxDatabindingViewDataBindingSafeUnboxModelImage, null, null, null, null, null, null, null);
    }
    if ((dirtyFlags & 0x60L) != 0) {

        this.addPatientLayout.setVisibility(handlersVisiIsLocalAddressTrue20Visi0);
    }
    if ((dirtyFlags & 0x44L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.patientCountText, javaLangStringFormatPatientCountTxtAndroidResStringAddNoticePatientNumberPatientCountText);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
      /**
       * The decorator that receives preview clicks, swapped by setValue on each pass with non-null
       * handlers.
       */
      public com.kw13.app.decorators.notice.SharePosterDecorator value;
      @Override
      public void onClick(android.view.View arg0) {
          value.previewImage(arg0); 
      }

      public OnClickListenerImpl setValue(com.kw13.app.decorators.notice.SharePosterDecorator value) {
          this.value = value;
          // Null in gives null out, so the result can go straight to a setter to clear the
          // listener.
          return value == null ? null : this;
      }
  }
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
      public com.kw13.app.decorators.notice.SharePosterDecorator value;
      @Override
      public void onClick(android.view.View arg0) {
          value.publish(arg0); 
      }

      public OnClickListenerImpl1 setValue(com.kw13.app.decorators.notice.SharePosterDecorator value) {
          this.value = value;
          return value == null ? null : this;
      }
  }
  public static class OnCheckedChangeListenerImpl implements android.widget.RadioGroup.OnCheckedChangeListener{
      public com.kw13.app.decorators.notice.SharePosterDecorator value;
      @Override
      public void onCheckedChanged(android.widget.RadioGroup arg0, int arg1) {
          // Passes the group and the newly checked id through unchanged.
          value.onCheckedChanged(arg0, arg1); 
      }

      public OnCheckedChangeListenerImpl setValue(com.kw13.app.decorators.notice.SharePosterDecorator value) {
          this.value = value;
          return value == null ? null : this;
      }
  }
  public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
      public com.kw13.app.decorators.notice.SharePosterDecorator value;
      @Override
      public void onClick(android.view.View arg0) {
          value.cancel(arg0); 
      }

      public OnClickListenerImpl2 setValue(com.kw13.app.decorators.notice.SharePosterDecorator value) {
          this.value = value;
          return value == null ? null : this;
      }
  }
  public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
      public com.kw13.app.decorators.notice.SharePosterDecorator value;
      @Override
      public void onClick(android.view.View arg0) {
          value.addPatient(arg0); 
      }

      public OnClickListenerImpl3 setValue(com.kw13.app.decorators.notice.SharePosterDecorator value) {
          this.value = value;
          return value == null ? null : this;
      }
  }
  // Inverse Binding Event Handlers
  public androidx.databinding.InverseBindingListener contentEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
      @Override
      public void onChange() {
          // update content value from the edit text
          java.lang.String content = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(contentEt);
          java.lang.String androidxDatabindingViewDataBindingSafeUnboxModelContent = mContent;
          // setContent marks bit 0x2 and requests a rebind, so the stored content and the edit
          // text are brought back in line on the next pass.
          setContent(content);
      }
  };
  public androidx.databinding.InverseBindingListener titleEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
      @Override
      public void onChange() {
          // update title value from the edit text
          java.lang.String title = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(getTitleEditText(ActivitySharePosterBindingImpl.this));
          java.lang.String androidxDatabindingViewDataBindingSafeUnboxModelTitle = mTitle;
          // The text is read through the static accessor for titleEditText; setTitle then marks
          // 0x10, which the 0x50 masks pick up.
          setTitle(title);
      }
  };
  public androidx.databinding.InverseBindingListener noticeSomenoticeSomeAttrChanged = new androidx.databinding.InverseBindingListener() {
      @Override
      public void onChange() {
          // the checked state of noticeSome drives the add-patient visibility
          synchronized (ActivitySharePosterBindingImpl.this) {
              // ORs into the current flags under the same lock the setters use, so a bit set by
              // another thread is kept. 0x20 alone runs only the 0x60 blocks.
              setDirtyFlags(ActivitySharePosterBindingImpl.this, getDirtyFlags(ActivitySharePosterBindingImpl.this) | 0x20L);
          }
          rebind(ActivitySharePosterBindingImpl.this);
      }
  };

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change is never handled here.
    return false;
  }

}
