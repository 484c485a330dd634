/*
 * Shows the cached doctor's description as HTML in a web view and lets the user open the
 * plain-text editor from the toolbar. onViewCreated reads the description from
 * DoctorApp.getDoctor() and loads it. The edit menu item routes to the editor unless the text
 * contains tags, in which case only a notice dialog is shown. When the editor returns RESULT_OK,
 * its result data is passed straight back to the caller and this screen closes instead of
 * reloading.
 */
package com.kw13.app.decorators.myself;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.app.DoctorApp;
import com.kw13.app.DoctorConstants;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.edit.CustomHtmlView;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.dialog.DialogFactory;

public class MyDesShowDecorator extends BaseDecorator implements
        Decorator.InstigateGetLayoutId,
        Decorator.IMenuDecorator{
    /**
     * Snapshot of the doctor's description taken in onViewCreated; it is not reread after an edit.
     */
    public String description;

    @BindView(R.id.web_view)
    public CustomHtmlView webView;

    private void showHtml(String content) {
        webView.loadHtmlData(content);
    }

    @Override
    public void inflateMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_edit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code that comes back with RESULT_OK is treated as a finished edit.
        if (resultCode == Activity.RESULT_OK) {
            getDecorated().setResult(Activity.RESULT_OK,data);
            //点击完成保存
            getDecorated().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getDecorated().getWindow();
        // Hardware acceleration is switched on for the whole window in onCreate, before the view
        // is created.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,  WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (R.id.menu_item_edit == menuItem.getItemId()) {
            // When StringUtils.containsTag reports markup, only a confirm dialog is shown and no
            // editor is opened.
            if (StringUtils.containsTag(description)) {
                DialogFactory.confirm(getDecorated().getSupportFragmentManager(), "当前内容包含图文信息，如需编辑请联系您的医生助理");
            } else {
                // The description goes into the route, and REQUEST_DESCRIPTION is the request code
                // whose result arrives in onActivityResult.
                getDecorated().gotoActivityForResult("myself/edit/desc/" + description, DoctorConstants.RequestCode.REQUEST_DESCRIPTION);
            }
        }
        return false;
    }


    @SuppressLint("Assert")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("个人简介");
        // Without a cached doctor the screen shows a toast and finishes, returning before the web
        // view is configured.
        if (DoctorApp.getDoctor() == null) {
            ToastUtils.show("获取医生信息失败,请稍后再试");
            getDecorated().finish();
            return;
        }
        description = DoctorApp.getDoctor().description;

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        WebSettings settings = webView.getSettings();
        // 支持缩放
        settings.setSupportZoom(true);
        // 不显示缩放工具
        settings.setBuiltInZoomControls(false);

        // 不阻塞图片加载
        settings.setBlockNetworkImage(false);
        // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 允许混合内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // An unavailable description leaves the web view empty.
        if (CheckUtils.isAvailable(description)) {
            showHtml(description);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webpage;
    }

}
