/*
 * Shows one prescription order. Once the view exists, it reads the prescription id and a
 * split-mode extra from the launching intent and fetches the order detail. A merged prescription
 * is then shown as a web page in an inflated WebView; any other prescription is handed to an
 * InternetHospitalWaitingSureDelegate. The toolbar menu opens the logistics screen for the same
 * id. renderPrescription uses toolbar, so inflateMenu must have run before the response arrives. A
 * delegate created here is destroyed together with this decorator.
 */
package com.kw13.app.decorators.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorApp;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.model.response.WatchPrescriptionDetail;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;

import java.util.Locale;

public class InternetHospitalDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId, Decorator.IMenuDecorator{
  public int prescriptionId;
  public InternetHospitalWaitingSureDelegate sureDelegate;
  public View rootView;
  public static final int ORDER_SPLIT_NONE = 0;
  public static final int ORDER_SPLIT_PARENT = 1;
  public static final int ORDER_SPLIT_SUB = 2;
  public Toolbar toolbar;
  public String splitMode;
  /**
   * Stays ORDER_SPLIT_NONE unless initData finds a split marker in the intent extra.
   */
  public int splitType = ORDER_SPLIT_NONE;

  @Override
  public void inflateMenu(Toolbar toolbar) {
    this.toolbar = toolbar;
    toolbar.inflateMenu(R.menu.menu_logistics);
  }

  public void initData() {
    // -1 is the fallback when no int argument is passed, and it is still sent to
    // requestPrescription.
    prescriptionId = getIntArgs(-1);
    splitMode = getActivity().getIntent().getStringExtra("extra_argument");
    if (CheckUtils.isAvailable(splitMode)) {
      if (splitMode.contains("SPLIT_NONE")) {
        splitType = ORDER_SPLIT_NONE;
      } else if (splitMode.contains("SPLIT_PARENT")) {
        splitType = ORDER_SPLIT_PARENT;
      }

      // These are substring tests, and this one runs after the if/else, so an extra containing
      // both "SPLIT_PARENT" and "SPLIT_SUB" ends as ORDER_SPLIT_SUB.
      if (splitMode.contains("SPLIT_SUB")) {
        splitType = ORDER_SPLIT_SUB;
      }
    }
    requestPrescription(prescriptionId);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (null != sureDelegate) {
      sureDelegate.onDestroy();
    }
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      // Every item, whatever its id, opens the logistics page for this prescription; returning
      // false reports the click as not consumed.
      default:
        IntentUtils.gotoActivity(getActivity(), "prescription/myorder/logistics",
            new IntentUtils.SimpleSetArgs(prescriptionId));
        break;
    }
    return false;
  }

  @Override public void onViewCreated(final View rootView, Bundle bundle) {
    super.onViewCreated(rootView, bundle);
    this.rootView = rootView;
    // rootView must be stored before initData, because the network callback renders into it.
    initData();
  }

  public void requestPrescription(int id) {
    // The loading indicator is hidden in both onSuccess and onError, so it never stays up after
    // the request finishes.
    getDecorated().showLoading("正在加载...");
    DoctorHttp.api()
            .watchPrescriptionOrderDetail(id)
            .compose(netTransformer())
            .subscribe(new SimpleNetAction<WatchPrescriptionDetail>() {
              @Override public void onSuccess(WatchPrescriptionDetail watchPrescriptionDetail) {
                System.out.println(watchPrescriptionDetail.toString());
                getDecorated().hideLoading();
                renderPrescription(watchPrescriptionDetail);
              }

              @Override public void onError(Throwable ex) {
                getDecorated().hideLoading();
                super.onError(ex);
              }
            });
  }

  private void renderPrescription(WatchPrescriptionDetail detail) {
    getDecorators().setTitle("处方笺");
    PrescriptionBean prescription = detail.getPrescription().init();

    // An is_merge value of exactly "Y" selects the web page and hides menu group 0.
    if (TextUtils.equals(prescription.is_merge, "Y")) {
      toolbar.getMenu().setGroupVisible(0, false);
      // For example, id 42 gives a path ending in /doctor/prescription/42/detail?source=App;
      // Locale.US keeps %d in ASCII digits.
      String url = String.format(Locale.US, "%s/doctor/prescription/%d/detail?source=App", DoctorApp.getInstance().h5Domain, prescription.id);
      ViewStub webviewStub = ViewUtils.getView(rootView,R.id.hospital_webview_viewStub);
      // A ViewStub can be inflated only once, so rendering twice on the same rootView would throw
      // here.
      View inflateWebView = webviewStub.inflate();
      WebView webView = inflateWebView.findViewById(com.umeng.R.id.webView);
      webView.getSettings().setJavaScriptEnabled(true);
      // Caching is disabled and existing cache and history are cleared, so each load fetches the
      // page fresh.
      webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      webView.getSettings().setDatabaseEnabled(false);
      webView.getSettings().setAppCacheEnabled(false);
      webView.clearCache(true);
      webView.clearHistory();
      webView.loadUrl(url);
    } else {
      boolean isSubOrder = splitType == ORDER_SPLIT_SUB;
      // The delivery menu group is visible only when is_show_delivery equals "Y", ignoring case.
      toolbar.getMenu().setGroupVisible(0,"Y".equalsIgnoreCase(SafeValueUtils.getString(prescription.is_show_delivery)));
      sureDelegate = new InternetHospitalWaitingSureDelegate();
      // The sub-order flag is set before the delegate binds its views, and the detail is passed
      // last.
      sureDelegate.updateSub(isSubOrder);
      sureDelegate.onViewCreated(getDecorated(), rootView, this);
      sureDelegate.update(detail);
    }

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_internet_hosipital;
  }
}
