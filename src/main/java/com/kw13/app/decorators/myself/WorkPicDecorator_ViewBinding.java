/*
 * Connects two views in the source layout to WorkPicDecorator methods through debouncing click
 * listeners. select_pic_ll calls selectPic() and commit_tv calls commit(). Both views are stored
 * so that unbind can detach their listeners, and a second unbind throws.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class WorkPicDecorator_ViewBinding implements Unbinder {
  private WorkPicDecorator target;

  /**
   * Holds the select_pic_ll view, not an ImageView; it is typed as plain View.
   */
  private View takeIvView;

  private View commitView;

  @UiThread
  public WorkPicDecorator_ViewBinding(final WorkPicDecorator target, View source) {
    this.target = target;

    View view;
    // select_pic_ll triggers selectPic; the view is kept for detaching later.
    view = Utils.findRequiredView(source, R.id.select_pic_ll, "method 'selectPic'");
    takeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPic();
      }
    });
    // commit_tv calls the decorator's commit() method.
    view = Utils.findRequiredView(source, R.id.commit_tv, "method 'commit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners releases the target that the anonymous listeners captured.
    takeIvView.setOnClickListener(null);
    takeIvView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
