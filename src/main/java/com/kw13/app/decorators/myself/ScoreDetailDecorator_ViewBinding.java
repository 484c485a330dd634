/*
 * Butter Knife binding that assigns ScoreDetailDecorator's three text views by id, checking that
 * each is a TextView. unbind nulls them and the stored target.
 */
package com.kw13.app.decorators.myself;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class ScoreDetailDecorator_ViewBinding implements Unbinder {
  public ScoreDetailDecorator target;

  @UiThread
  public ScoreDetailDecorator_ViewBinding(ScoreDetailDecorator target, View source) {
    this.target = target;

    target.articleScore = Utils.findRequiredViewAsType(source, R.id.score_show, "field 'articleScore'", TextView.class);
    target.scoreState = Utils.findRequiredViewAsType(source, R.id.sacreString, "field 'scoreState'", TextView.class);
    target.comeFrom = Utils.findRequiredViewAsType(source, R.id.comefrom_show, "field 'comeFrom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreDetailDecorator target = this.target;
    // A second unbind throws here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleScore = null;
    target.scoreState = null;
    target.comeFrom = null;
  }
}
