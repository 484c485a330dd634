/*
 * Shows one announcement. onViewCreated sets the screen title, prepares the WebView and reads the
 * announcement id from the arguments; it then either requests the announcement or, if the id is
 * -1, shows a confirm dialog. requestData fetches the detail through DoctorHttp, fills the title
 * and time text views, rewrites inline pixel widths in the HTML content and loads the result into
 * the WebView. The bound fields must already be set when setupWebView runs, because it uses
 * webView at once.
 */
package com.kw13.app.decorators.doctor;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenlenix.app.DLog;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.model.bean.AnnouncementBean;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnnouncementDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    @BindView(com.zenlenix.R.id.title_show)
    public TextView title;
    @BindView(R.id.tv_time)
    public TextView time;
    @BindView(com.zenlenix.R.id.content_show)
    public WebView webView;

    /**
     * Holds -1 when the id argument is absent, which onViewCreated treats as an error.
     */
    public int announcementId;

    @Override
    public int getLayoutId() {
        return com.kw13.app.R.layout.activity_anouncement;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("公告");
        setupWebView();
        // -1 is passed here and checked just below; a result of -1 takes the dialog branch and no
        // request is made.
        announcementId = getIntArgs(-1);
        if(announcementId != -1){
            requestData(announcementId);
        }else {
            // The listener given to the dialog finishes the decorated activity; title, time and
            // content stay unfilled on this branch.
            DialogFactory.confirm(getDecorated().getSupportFragmentManager(),"公告消息出错，是否退出当前界面？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDecorated().finish();
                }
            });
        }

    }

    private void requestData(int announcementId) {
        // showLoading is paired with hideLoading in both onSuccess and onError, so the indicator
        // is cleared whether the call succeeds or fails.
        showLoading();
        DoctorHttp.api().getAnnouncementDetil(announcementId)
                     .compose(netTransformer())
                     .subscribe(new SimpleNetAction<AnnouncementBean>() {
                         @Override
                         public void onSuccess(AnnouncementBean result) {
                            hideLoading();
                             // A null result leaves every view unchanged. If the content fails
                             // CheckUtils.isAvailable, title and time are still set but the
                             // WebView stays empty.
                             if(result!=null){
                                 ViewUtils.setText(title,result.title);
                                 ViewUtils.setText(time,result.start_time);
                                 if(CheckUtils.isAvailable(result.content)){
                                     DLog.e("dev","content="+result.content);
                                     String text = result.content;
                                     // swap inline width styles so images fit the WebView
                                     Matcher m = Pattern.compile("style=\"width:.*?px;\"").matcher(result.content);
                                     // The lazy .*? stops at the first px;" so each match covers a
                                     // single style attribute; for example style="width:640px;"
                                     // becomes width="100%". m scans the unchanged original
                                     // content while replace changes every copy in text, so a
                                     // repeated style that was already replaced finds nothing left
                                     // to replace.
                                     while (m.find()){
                                         String rxn = m.group();
                                         text = text.replace(rxn,"width=\"100%\"");
                                     }

                                     // With a null base URL, relative links and images in the
                                     // content resolve against about:blank.
                                     webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                                 }
                             }
                         }

                         @Override
                         public void onError(Throwable e) {
                             hideLoading();
                             // super.onError keeps the base SimpleNetAction error handling, and it
                             // runs after the loading indicator is hidden.
                             super.onError(e);
                         }
                     });
    }

    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setVerticalScrollBarEnabled(false);
    }

}
