/*
 * Abstract binding for the doctor home fragment layout. It exposes thirty-three view references
 * plus two bindable variables: a DoctorHomeFragment decorator and a DoctorHomeVM view model. A
 * subclass constructor supplies every view. setDecorator and setVm are left to subclasses, and the
 * getters return mDecorator and mVm as they stand. The static inflate overloads fill in
 * DataBindingUtil's default component and inflate R.layout.fragment_doctor_home through
 * inflateInternal. The bind overloads wrap an already inflated view of that layout.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.jude.rollviewpager.RollPagerView;
import com.kw13.app.R;
import com.kw13.app.view.NoticeView;
import com.kw13.app.view.fragment.index.DoctorHomeFragment;
import com.kw13.app.view.fragments.DoctorHomeVM;
import com.kw13.app.widget.ActivityFloatView;

public abstract class FragmentDoctorHomeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView assistantList;

  @NonNull
  public final RollPagerView banner;

  @NonNull
  public final FrameLayout flyCertMissionHolder;

  @NonNull
  public final ActivityFloatView fvMission;

  /**
   * A ConstraintLayout Group applies visibility and elevation to the views it references instead
   * of holding children.
   */
  @NonNull
  public final Group gLvHolder;

  @NonNull
  public final ImageView haveProfitPrescriptionIv;

  @NonNull
  public final ImageView iconBg;

  @NonNull
  public final ConstraintLayout iconHolder;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final LinearLayout infoHolder;

  @NonNull
  public final ImageView ivInfoBg;

  @NonNull
  public final ImageView ivMission;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final ShapeLinearLayout llTask;

  @NonNull
  public final LinearLayout llyCertHolder;

  @NonNull
  public final LinearLayout llyNoticeArea;

  @NonNull
  public final RecyclerView normalList;

  @NonNull
  public final NoticeView nvNotice;

  @NonNull
  public final LinearLayout patient;

  @NonNull
  public final RelativeLayout rlyContainer;

  @NonNull
  public final RelativeLayout rlyInfoHolder;

  @NonNull
  public final TextView tvCertState;

  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final TextView tvFollowTitle;

  @NonNull
  public final TextView tvFuncTitle;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPatientCount;

  @NonNull
  public final TextView tvPatientReward;

  @NonNull
  public final TextView tvPatientTitle;

  @NonNull
  public final TextView tvPrescriptionCount;

  @NonNull
  public final TextView tvPrescriptionTitle;

  @NonNull
  public final TextView tvTask;

  /**
   * Holds the null field default until something assigns it; getDecorator reads it directly.
   */
  @Bindable
  public DoctorHomeFragment mDecorator;

  /**
   * Like mDecorator, stays null until assigned and is returned as is by getVm.
   */
  @Bindable
  public DoctorHomeVM mVm;

  /**
   * Argument order must match what the subclass passes from its bindings array. Swapping two views
   * of the same type would still compile but would bind the wrong view.
   */
  public FragmentDoctorHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView assistantList, RollPagerView banner, FrameLayout flyCertMissionHolder,
      ActivityFloatView fvMission, Group gLvHolder, ImageView haveProfitPrescriptionIv,
      ImageView iconBg, ConstraintLayout iconHolder, ImageView iconIv, LinearLayout infoHolder,
      ImageView ivInfoBg, ImageView ivMission, ImageView ivQr, ShapeLinearLayout llTask,
      LinearLayout llyCertHolder, LinearLayout llyNoticeArea, RecyclerView normalList,
      NoticeView nvNotice, LinearLayout patient, RelativeLayout rlyContainer,
      RelativeLayout rlyInfoHolder, TextView tvCertState, TextView tvFollowCount,
      TextView tvFollowTitle, TextView tvFuncTitle, TextView tvLevel, TextView tvName,
      TextView tvPatientCount, TextView tvPatientReward, TextView tvPatientTitle,
      TextView tvPrescriptionCount, TextView tvPrescriptionTitle, TextView tvTask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assistantList = assistantList;
    this.banner = banner;
    this.flyCertMissionHolder = flyCertMissionHolder;
    this.fvMission = fvMission;
    this.gLvHolder = gLvHolder;
    this.haveProfitPrescriptionIv = haveProfitPrescriptionIv;
    this.iconBg = iconBg;
    this.iconHolder = iconHolder;
    this.iconIv = iconIv;
    this.infoHolder = infoHolder;
    this.ivInfoBg = ivInfoBg;
    this.ivMission = ivMission;
    this.ivQr = ivQr;
    this.llTask = llTask;
    this.llyCertHolder = llyCertHolder;
    this.llyNoticeArea = llyNoticeArea;
    this.normalList = normalList;
    this.nvNotice = nvNotice;
    this.patient = patient;
    this.rlyContainer = rlyContainer;
    this.rlyInfoHolder = rlyInfoHolder;
    this.tvCertState = tvCertState;
    this.tvFollowCount = tvFollowCount;
    this.tvFollowTitle = tvFollowTitle;
    this.tvFuncTitle = tvFuncTitle;
    this.tvLevel = tvLevel;
    this.tvName = tvName;
    this.tvPatientCount = tvPatientCount;
    this.tvPatientReward = tvPatientReward;
    this.tvPatientTitle = tvPatientTitle;
    this.tvPrescriptionCount = tvPrescriptionCount;
    this.tvPrescriptionTitle = tvPrescriptionTitle;
    this.tvTask = tvTask;
  }

  /**
   * Left to subclasses; this class only reads the stored value back.
   */
  public abstract void setDecorator(@Nullable DoctorHomeFragment decorator);

  @Nullable
  public DoctorHomeFragment getDecorator() {
    return mDecorator;
  }

  public abstract void setVm(@Nullable DoctorHomeVM vm);

  @Nullable
  public DoctorHomeVM getVm() {
    return mVm;
  }

  /**
   * root supplies layout params and becomes the parent when attachToRoot is true.
   */
  @NonNull
  public static FragmentDoctorHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDoctorHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads end here; component may be null.
   */
  @Deprecated
  @NonNull
  public static FragmentDoctorHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDoctorHomeBinding>inflateInternal(inflater, R.layout.fragment_doctor_home, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentDoctorHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDoctorHomeBinding>inflateInternal(inflater, R.layout.fragment_doctor_home, null, false, component);
  }

  /**
   * The view should be the root of a fragment_doctor_home layout, since the result is cast to this
   * type.
   */
  public static FragmentDoctorHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDoctorHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDoctorHomeBinding)bind(component, view, R.layout.fragment_doctor_home);
  }
}
