/*
 * Connects the decorator's annotated fields and click methods to the views of its layout. The
 * constructor looks up each view and assigns it, wiring the delete, edit and send buttons to their
 * methods. unbind later clears every field and listener it set.
 */
package com.kw13.app.decorators.inquiry;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.R;

/**
 * Binds the views and click handlers by id, with the parent binding run first through super. Ids
 * come from three R classes; toolbar_title resolves through com.zenlenix.R.
 */
public class InquiryQuestionsDecorator_ViewBinding extends InquiryBaseDecorator_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public InquiryQuestionsDecorator target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  public View btnDeleteView;

  public View btnEditView;

  public View btnSendView;

  @UiThread
  public InquiryQuestionsDecorator_ViewBinding(InquiryQuestionsDecorator target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The findRequired lookups throw when the layout lacks the id, so a layout without any of
    // these views fails at bind time rather than later.
    target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field \'mViewTitle\'", TextView.class);
    view = Utils.findRequiredView(source, com.kw13.app.R.id.btn_delete, "field \'mBtnDelete\' and method \'delete\'");
    target.mBtnDelete = Utils.castView(view, com.kw13.app.R.id.btn_delete, "field \'mBtnDelete\'", LinearLayout.class);
    btnDeleteView = view;
    // A debouncing listener filters out rapid repeated clicks, so one tap does not open two
    // dialogs or send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, com.kw13.lib.R.id.btn_edit, "field \'mBtnEdit\' and method \'edit\'");
    target.mBtnEdit = Utils.castView(view, com.kw13.lib.R.id.btn_edit, "field \'mBtnEdit\'", LinearLayout.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    view = Utils.findRequiredView(source, com.kw13.app.R.id.button_send, "field \'mBtnSend\' and method \'send\'");
    target.mBtnSend = Utils.castView(view, com.kw13.app.R.id.button_send, "field \'mBtnSend\'", TextView.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    target.list = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.questions_list, "field \'list\'", RecyclerView.class);
    target.mConfirmBtnHolder = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.button_send_layout, "field \'mConfirmBtnHolder\'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    InquiryQuestionsDecorator target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTitle = null;
    target.mBtnDelete = null;
    target.mBtnEdit = null;
    target.mBtnSend = null;
    target.list = null;
    target.mConfirmBtnHolder = null;

    // Listeners are removed so the views no longer hold references to the decorator.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;

    // The parent's unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
