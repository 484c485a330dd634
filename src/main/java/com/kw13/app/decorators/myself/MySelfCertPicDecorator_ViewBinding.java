/*
 * Wires seven clickable views in the MySelfCertPicDecorator layout to decorator methods: three
 * picture-detail views, three work selectors and the next button. Each listener is a
 * DebouncingOnClickListener, so repeated clicks in quick succession are dropped. The views are
 * kept in fields only so that unbind can detach the listeners afterwards.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class MySelfCertPicDecorator_ViewBinding implements Unbinder {
  public MySelfCertPicDecorator decorator;

  public View picDetail1View;

  public View picDetail3View;

  public View picDetail4View;

  public View work1View;

  public View work3View;

  public View work4View;

  public View commitView;

  @UiThread
  public MySelfCertPicDecorator_ViewBinding(final MySelfCertPicDecorator decorator, View view) {
    this.decorator = decorator;

    // view2 is reused for each lookup; every findRequiredView throws if its id is absent from the
    // layout, so all seven ids are required.
    View view2;
    view2 = Utils.findRequiredView(view, R.id.cert_1_detail_pic, "method 'showPicDetail1'");
    picDetail1View = view2;
    // The anonymous listeners capture the final decorator parameter, so they still reach it after
    // unbind clears this.decorator; clearing the listeners in unbind is what stops that.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.showPicDetail1();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.cert_3_detail_pic, "method 'showPicDetail3'");
    picDetail3View = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.showPicDetail3();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.cert_4_detail_pic, "method 'showPicDetail4'");
    picDetail4View = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.showPicDetail4();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.cert_1_tv, "method 'selectWork1'");
    work1View = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.selectWork1();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.cert_3_tv, "method 'selectWork3'");
    work3View = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.selectWork3();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.cert_4_tv, "method 'selectWork4'");
    work4View = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.selectWork4();
      }
    });
    // view_next calls commit, the only one of the seven that is not a picture or work selection.
    view2 = Utils.findRequiredView(view, R.id.view_next, "method 'commit'");
    commitView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.commit();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call; the decorator reference is dropped before the listeners are
    // detached.
    if (this.decorator == null) throw new IllegalStateException("Bindings already cleared.");
    this.decorator = null;

    // Each view's listener is set to null, so the view no longer holds the listener and, through
    // it, the decorator.
    this.picDetail1View.setOnClickListener(null);
    this.picDetail1View = null;
    this.picDetail3View.setOnClickListener(null);
    this.picDetail3View = null;
    this.picDetail4View.setOnClickListener(null);
    this.picDetail4View = null;
    this.work1View.setOnClickListener(null);
    this.work1View = null;
    this.work3View.setOnClickListener(null);
    this.work3View = null;
    this.work4View.setOnClickListener(null);
    this.work4View = null;
    this.commitView.setOnClickListener(null);
    this.commitView = null;
  }
}
