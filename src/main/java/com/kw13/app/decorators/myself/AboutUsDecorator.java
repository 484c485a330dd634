/*
 * Drives the about screen. It shows the app version and has four tappable rows: one opens the
 * agreement dialog, two open the privacy and service-agreement web pages, and one launches a
 * WeChat mini-program. AboutUsDecorator_ViewBinding fills appVersion and routes the row clicks
 * here. onCreate only tints the navigation bar. The title and version text wait for onViewCreated
 * because they write into the content view.
 */
package com.kw13.app.decorators.myself;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.AppUtils;
import com.zenlenix.window.UserWindowCompat;
import com.kw13.app.R;
import com.kw13.app.decorators.web.SimpleWebViewDecorator;
import com.kw13.app.util.AgreementDialogUtil;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.model.AppInfo;
import com.kw13.lib.wxapi.WXHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class AboutUsDecorator extends BaseDecorator
        implements Decorator.InstigateGetLayoutId {

    @BindView(R.id.version_show)
    public TextView appVersion;

    private void initData() {
        AppInfo info = AppInfo.get().update(getDecorated());
        String dev = "";
        // The version is read from AppInfo after update with the host. Debug builds
        // (BaseApp.isDebug) append the fixed build tag, so versionName 3.2.0 shows as
        // 版本：3.2.0(Build 5208001), and a release build shows 版本：3.2.0.
        if (BaseApp.isDebug()) {
            dev = "(Build 5208001)";
        }
        appVersion.setText("版本："+info.versionName + dev);
    }

    @OnClick(R.id.rly_agreement)
    public void cancelAgreementClick() {
        AgreementDialogUtil.INSTANCE.showDialogForUserAgreement(decorated, true);
    }

    @OnClick(R.id.rly_privacy)
    public void ysClick() {
        SimpleWebViewDecorator.Companion.openYs(getDecorated(), true);
    }

    @OnClick(R.id.rly_protocol)
    public void protocolClick() {
        SimpleWebViewDecorator.Companion.openServiceAgreement(getDecorated());
    }

    @OnClick(R.id.rly_medicine_service)
    public void medicineServiceClick() {
        // Opens the drug-information page of a WeChat mini-program. The type set below picks which
        // build of it opens, and it is chosen by AppUtils.isDebug, not by the BaseApp flag used
        // for the version text.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINIPROGRAM_USERNAME";
        req.path = "pages/homeSub/drug-information/main";
        if (AppUtils.isDebug()) {
            // 测试版
            req.miniprogramType = 1;
        } else {
            // 正式版
            req.miniprogramType = 0;
        }
        WXHelper.sendReq(req);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        int color = ContextCompat.getColor(getActivity(), R.color.bg_content);
        new UserWindowCompat(getActivity()).setNavigationBarColor(color);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        getDecorators().setTitle("关于我们");
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }
}
