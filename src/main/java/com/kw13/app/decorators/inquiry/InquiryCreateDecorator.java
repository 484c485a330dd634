/*
 * Screen that asks the server for a new inquiry code and shows its URL and code, with either text
 * copyable by long press. On failure, an error panel replaces the result, and its button repeats
 * the request. The loaded bean is stored before the success panel is filled, because that panel
 * reads it.
 */
package com.kw13.app.decorators.inquiry;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ToastUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.model.inquiry.CreateInquiryBean;

/**
 * 创建问诊单
 */
public class InquiryCreateDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {
    @BindView(R.id.url)
    public TextView mViewUrl;
    @BindView(R.id.code)
    public TextView mViewCode;

    @BindView(R.id.success_ui)
    public View mSuccessUi;
    @BindView(R.id.error_ui)
    public View mErrorUi;
    public CreateInquiryBean inquiry;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_inquiry;
    }

    public static void start(Activity context) {
        // Opens this screen through the route string rather than a class reference.
        IntentUtils.gotoActivity(context, "inquiry/create");
    }

    @OnClick(R.id.btn_error)
    public void onRefresh() {
        loadInquiryCode();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("创建问诊单");

        mViewUrl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no other long-click handling follows.
                copyToClipboard(mViewUrl.getText().toString());
                return true;
            }
        });
        mViewCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(mViewCode.getText().toString());
                return true;
            }
        });
        // The first load runs once the views are bound and the listeners are set.
        loadInquiryCode();
    }

    private void loadInquiryCode() {
        showLoading();
        DoctorHttp.api().createInquiryCode()
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<CreateInquiryBean>() {
                    @Override
                    public void onSuccess(CreateInquiryBean call) {
                        InquiryCreateDecorator.this.hideLoading();
                        // Must come before showSuccessUi, which reads the inquiry's URL and code.
                        setInquiry(call);
                        showSuccessUi();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        InquiryCreateDecorator.this.hideLoading();
                        showErrorUi();
                    }
                });
    }

    private void setInquiry(CreateInquiryBean inquiry) {
        this.inquiry = inquiry;
    }

    private void showSuccessUi() {
        mSuccessUi.setVisibility(View.VISIBLE);
        mErrorUi.setVisibility(View.GONE);
        // inquiry is set only by a successful load, so this is only reached from onSuccess.
        mViewUrl.setText(inquiry.getUrl());
        mViewCode.setText(inquiry.getInqcode());
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The plain-text clip uses the fixed label "Label"; only the text is meant to be pasted.
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        ToastUtils.show("已复制到粘贴板");
    }

    private void showErrorUi() {
        // The success panel is hidden but keeps any text from an earlier load.
        mSuccessUi.setVisibility(View.GONE);
        mErrorUi.setVisibility(View.VISIBLE);
    }
}
