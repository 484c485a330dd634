/*
 * Wires nine views of the certificate photo screen to DoctorCertPhotoDataDecorator. For N from 1
 * to 4, the cert_N_ll view calls showPicDetailN and the cert_N_tv view calls selectPicN, and
 * commit_tv calls commit(), each through a debounced listener. The constructor stores every view
 * so that unbind can remove each listener. unbind must come after the constructor and may run only
 * once.
 */
package com.kw13.app.decorators.certificate;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class DoctorCertPhotoDataDecorator_ViewBinding implements Unbinder {
  public DoctorCertPhotoDataDecorator target;

  /**
   * The slot number in each field name matches the id suffix; for example picDetail3View holds
   * cert_3_ll, and a click on it calls showPicDetail3.
   */
  public View picDetail1View;

  public View picDetail2View;

  public View picDetail3View;

  public View picDetail4View;

  public View selectPic1View;

  public View selectPic2View;

  public View selectPic3View;

  public View selectPic4View;

  public View commitView;

  @UiThread
  public DoctorCertPhotoDataDecorator_ViewBinding(final DoctorCertPhotoDataDecorator target,
      View source) {
    this.target = target;

    View view;
    // Every id must exist under source. Otherwise findRequiredView throws, and the quoted method
    // name in its message points at the binding that failed.
    view = Utils.findRequiredView(source, R.id.cert_1_ll, "method 'showPicDetail1'");
    picDetail1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPicDetail1();
      }
    });
    view = Utils.findRequiredView(source, R.id.cert_2_ll, "method 'showPicDetail2'");
    picDetail2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPicDetail2();
      }
    });
    view = Utils.findRequiredView(source, R.id.cert_3_ll, "method 'showPicDetail3'");
    picDetail3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPicDetail3();
      }
    });
    view = Utils.findRequiredView(source, R.id.cert_4_ll, "method 'showPicDetail4'");
    picDetail4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPicDetail4();
      }
    });
    // The second group uses the cert_N_tv ids of the same four slots, bound in order 1 to 4 after
    // all four cert_N_ll views.
    view = Utils.findRequiredView(source, R.id.cert_1_tv, "method 'selectPic1'");
    selectPic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPic1();
      }
    });
    view = Utils.findRequiredView(source, R.id.cert_2_tv, "method 'selectPic2'");
    selectPic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPic2();
      }
    });
    view = Utils.findRequiredView(source, R.id.cert_3_tv, "method 'selectPic3'");
    selectPic3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPic3();
      }
    });
    view = Utils.findRequiredView(source, R.id.cert_4_tv, "method 'selectPic4'");
    selectPic4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPic4();
      }
    });
    // commit_tv is the same app id that DoctorCertDataDecorator_ViewBinding binds; each binding
    // looks it up only inside its own source view.
    view = Utils.findRequiredView(source, R.id.commit_tv, "method 'commit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Debouncing keeps a rapid double tap on commit from calling commit() twice in a row.
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw. The listeners below still need
    // clearing, because each one captured the decorator directly.
    target = null;

    // Listeners are cleared in the order they were set, so the two sequences line up when a slot
    // is added or removed.
    picDetail1View.setOnClickListener(null);
    picDetail1View = null;
    picDetail2View.setOnClickListener(null);
    picDetail2View = null;
    picDetail3View.setOnClickListener(null);
    picDetail3View = null;
    picDetail4View.setOnClickListener(null);
    picDetail4View = null;
    selectPic1View.setOnClickListener(null);
    selectPic1View = null;
    selectPic2View.setOnClickListener(null);
    selectPic2View = null;
    selectPic3View.setOnClickListener(null);
    selectPic3View = null;
    selectPic4View.setOnClickListener(null);
    selectPic4View = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
