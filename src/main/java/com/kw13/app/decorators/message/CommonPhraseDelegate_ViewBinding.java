/*
 * Wires CommonPhraseDelegate's fields and click handlers to the views of an inflated panel, and
 * later undoes that wiring. The constructor looks up each id under source, casts the view into the
 * delegate's field, and routes clicks on the add and edit buttons to onAddPhraseClick and
 * onEditedModel. Those clicks pass through debouncing listeners. unbind clears the fields and
 * listeners and may run only once.
 */
package com.kw13.app.decorators.message;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class CommonPhraseDelegate_ViewBinding implements Unbinder {
  public CommonPhraseDelegate target;

  /**
   * The clicked views are kept here so unbind can detach their listeners after the delegate's
   * fields are cleared.
   */
  public View addPhraseBtnView;

  public View onEditedPhraseBtnView;

  @UiThread
  public CommonPhraseDelegate_ViewBinding(final CommonPhraseDelegate target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout that lacks one of these ids fails here, and the
    // description string names the field in that error.
    target.phraseRecycler = Utils.findRequiredViewAsType(source, R.id.phrase_recycler, "field 'phraseRecycler'", RecyclerView.class);
    target.phraseEmptyShow = Utils.findRequiredView(source, R.id.phrase_empty_show, "field 'phraseEmptyShow'");
    target.progressbarShow = Utils.findRequiredViewAsType(source, R.id.progressbar_show, "field 'progressbarShow'", ProgressBar.class);
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.add_phrase_btn, "field 'addPhraseBtn' and method 'onAddPhraseClick'");
    target.addPhraseBtn = Utils.castView(view, R.id.add_phrase_btn, "field 'addPhraseBtn'", RelativeLayout.class);
    addPhraseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPhraseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.on_edited_phrase_btn, "field 'onEditedPhraseBtn' and method 'onEditedModel'");
    target.onEditedPhraseBtn = Utils.castView(view, R.id.on_edited_phrase_btn, "field 'onEditedPhraseBtn'", RelativeLayout.class);
    onEditedPhraseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditedModel();
      }
    });
    target.editShow = Utils.findRequiredViewAsType(source, R.id.edit_show, "field 'editShow'", TextView.class);
    target.addPhrase = Utils.findRequiredViewAsType(source, R.id.add_show, "field 'addPhrase'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonPhraseDelegate target = this.target;
    // A second unbind finds the target already cleared and throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phraseRecycler = null;
    target.phraseEmptyShow = null;
    target.progressbarShow = null;
    target.addPhraseBtn = null;
    target.onEditedPhraseBtn = null;
    target.editShow = null;
    target.addPhrase = null;

    // Removing the listeners drops the listeners' hold on the delegate.
    addPhraseBtnView.setOnClickListener(null);
    addPhraseBtnView = null;
    onEditedPhraseBtnView.setOnClickListener(null);
    onEditedPhraseBtnView = null;
  }
}
