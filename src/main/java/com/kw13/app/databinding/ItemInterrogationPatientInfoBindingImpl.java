/*
 * Renders one patient's info into the patient info layout: name, sex, age, history, extra notes
 * and an update time, hiding rows whose value is missing. setInfo stores the bean, sets bit 0x1
 * and asks for a rebind; invalidateAll sets bit 0x2 instead. executeBindings clears the flags
 * under the lock. When either bit is set, it reads each field from the bean once and writes every
 * text and visibility together. A null bean therefore leaves the name, sex, age, history and extra
 * texts null and hides the sex, age, history and extra rows.
 */
package com.kw13.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.kw13.app.R;
import com.kw13.lib.model.inquiry.InquiryDetailsBean;
import com.kw13.lib.utils.StringConverter;

public class ItemInterrogationPatientInfoBindingImpl extends ItemInterrogationPatientInfoBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Only views without a binding expression are listed. The title, the info area and the two
    // guidelines get slots 11 to 14 by id, and mapBindings fills the remaining slots 0 to 10 from
    // the layout.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.patientTitle, 11);
    sViewsWithIds.put(R.id.llyPatientInfoArea, 12);
    sViewsWithIds.put(R.id.guide_line_left, 13);
    sViewsWithIds.put(R.id.guide_line_right, 14);
  }

  // views
  @NonNull
  public final android.widget.TextView mboundView10;

  @NonNull
  public final android.widget.TextView mboundView2;

  @NonNull
  public final android.widget.LinearLayout mboundView3;

  @NonNull
  public final android.widget.TextView mboundView4;

  @NonNull
  public final android.widget.LinearLayout mboundView5;

  @NonNull
  public final android.widget.TextView mboundView6;

  @NonNull
  public final android.widget.TextView mboundView8;

  @NonNull
  public final android.widget.LinearLayout mboundView9;

  public ItemInterrogationPatientInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Fifteen slots cover indices 0 to 14, every one of which the constructor below reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  public ItemInterrogationPatientInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot 0 is the root ConstraintLayout, slot 7 the history area and slot 1 the update-time
    // text; slots 11 to 14 come from sViewsWithIds.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.constraintlayout.widget.Guideline) bindings[13]
        , (androidx.constraintlayout.widget.Guideline) bindings[14]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[1]
        );
    // Each bound view's tag is cleared once it has been read into its field.
    this.clyPatientInfoHolder.setTag(null);
    this.llyHistoryIllnessArea.setTag(null);
    this.mboundView10 = (android.widget.TextView) bindings[10];
    this.mboundView10.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.LinearLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.LinearLayout) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView8 = (android.widget.TextView) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (android.widget.LinearLayout) bindings[9];
    this.mboundView9.setTag(null);
    this.tvUpdateTime.setTag(null);
    setRootTag(root);
    // Comes last, after every view field is set, so the first pass sees bit 0x2 and fills every
    // view even if setInfo is never called.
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
    // Id 34 is the one setInfo passes to notifyPropertyChanged. A value of another type fails the
    // cast with a ClassCastException.
    if (34 == variableId) {
      setInfo((InquiryDetailsBean.PatientInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setInfo(@Nullable InquiryDetailsBean.PatientInfo Info) {
    this.mInfo = Info;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(34);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    InquiryDetailsBean.PatientInfo info = mInfo;
    java.lang.String infoAgeShow = null;
    java.lang.String infoExtra = null;
    java.lang.String infoHistory = null;
    java.lang.String infoUpdatedAt = null;
    java.lang.String infoSex = null;
    java.lang.String infoName = null;
    int infoAgeShowLength = 0;
    int infoSexLength = 0;
    boolean infoExtraNull = false;
    boolean infoHistoryNull = false;
    boolean infoAgeShowEmpty = false;
    boolean infoSexEmpty = false;
    java.lang.String tvUpdateTimeAndroidStringInterrogationPatientTimeFormatInfoUpdatedAt = null;
    java.lang.String infoSexZH = null;
    int infoExtraNullViewGONEViewVISIBLE = 0;
    int infoHistoryNullViewGONEViewVISIBLE = 0;
    int infoAgeShowEmptyViewGONEViewVISIBLE = 0;
    int infoSexEmptyViewGONEViewVISIBLE = 0;

    // Mask 0x3 covers both a new bean (0x1) and a full invalidate (0x2).
    if ((dirtyFlags & 0x3L) != 0) {

        // With a null bean every string stays null, and the checks below turn that into hidden
        // rows and null texts.
        if (info != null) {
          // read info.ageShow
          infoAgeShow = info.getAgeShow();
          // read info.extra
          infoExtra = info.extra;
          // read info.history
          infoHistory = info.getHistory();
          // read info.updated_at
          infoUpdatedAt = info.updated_at;
          // read info.sex
          infoSex = info.sex;
          // read info.name
          infoName = info.name;
        }

        // Age counts as empty when it is null or has zero length, because both leave
        // infoAgeShowLength at 0.
        if (infoAgeShow != null) {
          // read info.ageShow.length()
          infoAgeShowLength = infoAgeShow.length();
        }

        // Extra and history are tested only for null, so an empty string keeps their rows visible,
        // while sex and age hide on empty as well.
        infoExtraNull = (infoExtra) == (null);
        infoHistoryNull = (infoHistory) == (null);
        // The update time is put into the interrogation_patient_time_format string resource. A
        // null updated_at is still passed in, so the label is always set.
        tvUpdateTimeAndroidStringInterrogationPatientTimeFormatInfoUpdatedAt = tvUpdateTime.getResources().getString(R.string.interrogation_patient_time_format, infoUpdatedAt);
        // StringConverter.getSexZH turns the raw sex value into its display text, and it is called
        // even when sex is null.
        infoSexZH = StringConverter.getSexZH(infoSex);

        if ((dirtyFlags & 0x3L) != 0) {
          if (infoExtraNull) {
              dirtyFlags |= 0x200L;
          }
          else {
              dirtyFlags |= 0x100L;
          }
        }
        if ((dirtyFlags & 0x3L) != 0) {
          if (infoHistoryNull) {
              dirtyFlags |= 0x80L;
          }
          else {
              dirtyFlags |= 0x40L;
          }
        }

        if (infoSex != null) {
          // read info.sex.length()
          infoSexLength = infoSex.length();
        }
        // Example: an age of "" or null gives length 0, so infoAgeShowEmpty is true and the age
        // row becomes GONE; "3" gives length 1 and the row stays VISIBLE.
        infoAgeShowEmpty = (infoAgeShowLength) == (0);
        infoExtraNullViewGONEViewVISIBLE = (infoExtraNull) ? View.GONE : View.VISIBLE;
        infoHistoryNullViewGONEViewVISIBLE = (infoHistoryNull) ? View.GONE : View.VISIBLE;
        infoSexEmpty = (infoSexLength) == (0);

        if ((dirtyFlags & 0x3L) != 0) {
          if (infoAgeShowEmpty) {
              dirtyFlags |= 0x8L;
          }
          else {
              dirtyFlags |= 0x4L;
          }
        }
        if ((dirtyFlags & 0x3L) != 0) {
          if (infoSexEmpty) {
              dirtyFlags |= 0x20L;
          }
          else {
              dirtyFlags |= 0x10L;
          }
        }

        infoAgeShowEmptyViewGONEViewVISIBLE = (infoAgeShowEmpty) ? View.GONE : View.VISIBLE;
        infoSexEmptyViewGONEViewVISIBLE = (infoSexEmpty) ? View.GONE : View.VISIBLE;
    }
    // Texts and visibilities are applied in the same pass, so a row's text is set even while the
    // row is hidden.
    if ((dirtyFlags & 0x3L) != 0) {
        this.llyHistoryIllnessArea.setVisibility(infoHistoryNullViewGONEViewVISIBLE);
        TextViewBindingAdapter.setText(this.mboundView10, infoExtra);
        TextViewBindingAdapter.setText(this.mboundView2, infoName);
        // mboundView3 follows whether sex is empty, mboundView5 whether age is empty, and
        // mboundView9 whether extra is null.
        this.mboundView3.setVisibility(infoSexEmptyViewGONEViewVISIBLE);
        TextViewBindingAdapter.setText(this.mboundView4, infoSexZH);
        this.mboundView5.setVisibility(infoAgeShowEmptyViewGONEViewVISIBLE);
        TextViewBindingAdapter.setText(this.mboundView6, infoAgeShow);
        TextViewBindingAdapter.setText(this.mboundView8, infoHistory);
        this.mboundView9.setVisibility(infoExtraNullViewGONEViewVISIBLE);
        TextViewBindingAdapter.setText(this.tvUpdateTime, tvUpdateTimeAndroidStringInterrogationPatientTimeFormatInfoUpdatedAt);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): info
      flag 1 (0x2L): null
  flag mapping end*/
}
