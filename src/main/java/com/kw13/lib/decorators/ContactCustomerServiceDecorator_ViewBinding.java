/*
 * Wires a ContactCustomerServiceDecorator to its views. The constructor finds the number TextView
 * and the contact button inside source and assigns the TextView to the decorator's numberShow
 * field. It sends debounced clicks on the button to onClick. unbind reverses this once, clearing
 * the field and the button's listener.
 */
package com.kw13.lib.decorators;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class ContactCustomerServiceDecorator_ViewBinding implements Unbinder {
  public ContactCustomerServiceDecorator decorator;

  public View contactButton;

  @UiThread
  public ContactCustomerServiceDecorator_ViewBinding(final ContactCustomerServiceDecorator target,
      View source) {
    this.decorator = target;

    View view;
    // Butter Knife's required lookup fails, naming the field, if the id is absent or the view is
    // not a TextView.
    target.numberShow = Utils.findRequiredViewAsType(source, R.id.number_show, "field 'numberShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_contact, "method 'onClick'");
    contactButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactCustomerServiceDecorator target = decorator;
    // A null decorator marks an instance that is already unbound, so unbind succeeds at most once
    // and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    decorator = null;
    target.numberShow = null;
    contactButton.setOnClickListener(null);
    contactButton = null;
  }
}
