/*
 * Binds the question/answer layout and its two text views into DefaultDetailViewDelegate from the
 * inflated stub, and nulls them on unbind. Every lookup is required and type-checked, so a missing
 * or mistyped view throws in the constructor. A second unbind throws because target has already
 * been cleared.
 */
package com.kw13.app.decorators.myself;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class DefaultDetailViewDelegate_ViewBinding implements Unbinder {

  public DefaultDetailViewDelegate target;

  @UiThread
  public DefaultDetailViewDelegate_ViewBinding(DefaultDetailViewDelegate target, View source) {
    this.target = target;

    target.qaLayout = Utils.findRequiredViewAsType(source, R.id.qa_layout, "field 'qaLayout'", LinearLayout.class);
    target.questionShow = Utils.findRequiredViewAsType(source, R.id.question_show, "field 'questionShow'", TextView.class);
    target.answerShow = Utils.findRequiredViewAsType(source, R.id.answer_show, "field 'answerShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultDetailViewDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qaLayout = null;
    target.questionShow = null;
    target.answerShow = null;
  }
}
