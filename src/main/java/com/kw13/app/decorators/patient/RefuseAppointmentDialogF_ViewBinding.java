/*
 * Connects RefuseAppointmentDialogF to its layout. Three radio buttons are found by id and each
 * forwards checked changes to onCheckChanged, while the cancel and confirm buttons forward clicks
 * to cancel and confirm. All five views are kept so that unbind can remove their listeners, and
 * unbind throws IllegalStateException if the binding was already cleared.
 */
package com.kw13.app.decorators.patient;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class RefuseAppointmentDialogF_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and null only after unbind.
   */
  public RefuseAppointmentDialogF target;

  public View noTimeView;

  public View noAdditionalChanceView;

  public View incompleteProfileView;

  public View cancelView;

  public View confirmView;

  @UiThread
  public RefuseAppointmentDialogF_ViewBinding(final RefuseAppointmentDialogF target, View source) {
    this.target = target;

    View view;
    // The view is stored as a plain View, and the cast to CompoundButton below lets it take a
    // checked-change listener; a layout view of another type would fail that cast at bind time.
    view = Utils.findRequiredView(source, R.id.rb_no_time, "method 'onCheckChanged'");
    noTimeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // castParam narrows the CompoundButton to the RadioButton that onCheckChanged expects, and
        // the other arguments name the listener method, the target method and the parameter
        // positions.
        target.onCheckChanged(Utils.castParam(button, "onCheckedChanged", 0, "onCheckChanged", 0, RadioButton.class), isChecked);
      }
    });
    // Same wiring as the first radio button; checked changes are not debounced, unlike the clicks
    // below.
    view = Utils.findRequiredView(source, R.id.rb_no_additional_chance, "method 'onCheckChanged'");
    noAdditionalChanceView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckChanged(Utils.castParam(button, "onCheckedChanged", 0, "onCheckChanged", 0, RadioButton.class), isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_incomplete_profile, "method 'onCheckChanged'");
    incompleteProfileView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckChanged(Utils.castParam(button, "onCheckedChanged", 0, "onCheckChanged", 0, RadioButton.class), isChecked);
      }
    });
    view = Utils.findRequiredView(source, com.kw13.proxylib.R.id.cancel_btn, "method 'cancel'");
    cancelView = view;
    // Clicks go through DebouncingOnClickListener, which drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, com.kw13.proxylib.R.id.confirm_btn, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefuseAppointmentDialogF target = this.target;
    // A second unbind throws IllegalStateException instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the binding cannot be used again.
    this.target = null;

    ((CompoundButton) noTimeView).setOnCheckedChangeListener(null);
    // The field is typed as View, so it is cast back to CompoundButton to clear the listener it
    // was given.
    noTimeView = null;
    ((CompoundButton) noAdditionalChanceView).setOnCheckedChangeListener(null);
    noAdditionalChanceView = null;
    ((CompoundButton) incompleteProfileView).setOnCheckedChangeListener(null);
    incompleteProfileView = null;
    // Removing the click listeners stops taps from reaching a released dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
