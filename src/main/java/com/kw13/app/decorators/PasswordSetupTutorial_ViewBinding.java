/*
 * Looks up the three views bound in PasswordSetupTutorial by id and type and writes them into its
 * fields. unbind clears them and refuses a second call.
 */
package com.kw13.app.decorators;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.kw13.lib.R;

public class PasswordSetupTutorial_ViewBinding implements Unbinder {

  public PasswordSetupTutorial target;

  @UiThread
  public PasswordSetupTutorial_ViewBinding(PasswordSetupTutorial target, View view) {
    this.target = target;
    // progressBar takes its id from the imported library R, as its @BindView does, while the other
    // two use the app's R, so each id resolves in the right resource package.
    target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.failShow = Utils.findRequiredViewAsType(view, com.kw13.app.R.id.fail_show, "field 'failShow'", TextView.class);
    target.tutorialImage = Utils.findRequiredViewAsType(view, com.kw13.app.R.id.tutorial_image, "field 'tutorialImage'", SubsamplingScaleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordSetupTutorial target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.failShow = null;
    target.tutorialImage = null;
  }
}
