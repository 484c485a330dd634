/*
 * Shows a moment's title, text and image grid together with the current doctor's name, title,
 * hospital, department and QR image. It runs in either a read-only detail mode or a preview mode,
 * chosen by the extra string "publish". In preview mode, the publish button runs the presenter's
 * data check, uploads local pictures if there are any, and then publishes. On success it returns
 * RESULT_OK and finishes the activity. The class implements DynamicsEditContract.View, so the
 * presenter reads the title and content from it and reports upload and publish results back. A
 * toolbar menu item shares the page through ShareDialogF. inflateMenu must run before
 * onViewCreated, because onViewCreated uses toolbar whenever there is no share URL.
 */
package com.kw13.app.decorators.notice;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.DoctorApp;
import com.kw13.app.R;
import com.kw13.app.model.ArticleListBean;
import com.kw13.app.model.bean.CreateDynamicsBean;
import com.kw13.app.model.bean.DoctorBean;
import com.kw13.app.model.response.GetDynamicsLimitInfo;
import com.kw13.lib.KwLibConstants;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.view.dialog.ShareDialogF;
import com.kw13.lib.wxapi.WxShareBean;
import com.kw13.proxylib.StatisticProxyImpl;

public class DynamicsDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId,
        DynamicsEditContract.View, Decorator.IMenuDecorator {
    @BindView(R.id.btn_publish)
    View btnPublish;
    @BindView(R.id.recycler_view)
    WholeShowRV mRecyclerView;
    @BindView(R.id.dynamics_title)
    TextView tvDynamicsTitle;
    @BindView(R.id.dynamics_content)
    TextView tvDynamicsContent;
    @BindView(R.id.show_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.show_doctor_title)
    TextView tvDoctorTitle;
    @BindView(R.id.show_hospital)
    TextView tvHospital;
    @BindView(R.id.show_department)
    TextView tvDepartment;
    @BindView(R.id.show_doctor_qrcode)
    ImageView imgDoctorQrcode;
    //分享需要
    private CreateDynamicsBean dynamicsBean;
    /**
     * Created in fillData and fed dynamicsBean.imageUris; each cell opens a preview of the whole
     * list.
     */
    private UniversalRVAdapter<Uri> imageAdapter;

    /**
     * Created in onViewCreated; the publish flow relies on it for checking, uploading and
     * publishing.
     */
    private DynamicsEditPresenterImpl presenter;
    /**
     * Set only by inflateMenu and read in onViewCreated to hide the share menu.
     */
    private Toolbar toolbar;
    /**
     * Set only when the bean's shareUrl passes CheckUtils.isAvailable; otherwise menu group 0 is
     * hidden.
     */
    private String pageUrl;
    /**
     * True only when the extra equals "publish"; it controls the title, the presenter setup and
     * whether the publish button is shown.
     */
    private boolean publishMode;


    @Override
    public int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CreateDynamicsBean bean = getObjArgs();
        dynamicsBean = bean;
        if (dynamicsBean != null && CheckUtils.isAvailable(dynamicsBean.shareUrl)) {
            pageUrl = dynamicsBean.shareUrl;
        } else {
            toolbar.getMenu().setGroupVisible(0, false);
        }
        // equals is called on the literal, so a null extra simply selects detail mode.
        publishMode = "publish".equals(getExtra());
        if (!publishMode) {
            getDecorators().setTitle("动态详情");
        } else {
            getDecorators().setTitle("预览");
        }

        presenter = new DynamicsEditPresenterImpl(this, this);
        // The presenter receives the bean only in preview mode, before any check, upload or
        // publish call can be made through the button.
        if (publishMode) {
            presenter.handleEditDynamics(dynamicsBean);
        }
        fillData();
    }

    @Override
    public String getTitle() {
        return dynamicsBean.title;
    }

    @Override
    public String getContent() {
        return dynamicsBean.content;
    }

    @Override
    public void uploadSuccess() {
        publish();
    }

    @Override
    public void getLimitSuccess(GetDynamicsLimitInfo limitInfo) {

    }

    @Override
    public void publishSuccess(ArticleListBean patient) {
        // This hides the loading shown in onViewClicked.
        getDecorated().hideLoading();
        ToastUtils.show("发布成功！");
        // RESULT_OK tells the caller of start (request code REQUEST_PAGE) that the moment was
        // published.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();

    }

    @Override
    public void publishError() {
        ToastUtils.show("发布失败！");
        // Only the loading is cleared, so the user stays on the preview and can tap publish again.
        getDecorated().hideLoading();
    }


    private void publish() {
        presenter.handlePublish();
    }

    private void fillData() {
        // The button is only ever made visible here; in detail mode its visibility is left as the
        // layout defines it.
        if (publishMode) {
            btnPublish.setVisibility(View.VISIBLE);
        }
        ViewUtils.setText(tvDynamicsTitle, dynamicsBean.title);
        ViewUtils.setText(tvDynamicsContent, dynamicsBean.content);
        // The card shows the signed-in doctor from DoctorApp, not an author stored in the bean.
        DoctorBean doctor = DoctorApp.getDoctor();
        ViewUtils.setText(tvDoctorName, doctor.name);
        ViewUtils.setText(tvDoctorTitle, doctor.title);
        ViewUtils.setText(tvDepartment, doctor.department);
        ViewUtils.setText(tvHospital, doctor.hospital);
        // The doctor's QR image URL is loaded through the avatar loader.
        ImageHelper.loadDoctorAvatar(imgDoctorQrcode, doctor.qrcode);
        // Images are laid out in a grid three columns wide.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        imageAdapter = new UniversalRVAdapter<Uri>(getActivity(), R.layout.layout_item_image) {
            @Override
            public void onBindViewHolder(UniversalRVVH universalRVVH, Uri uri, int position) {
                ImageView image = universalRVVH.getView(R.id.image);
                ImageHelper.loadDoctorAvatar(image, uri.toString());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview gets the adapter's full list plus the tapped index, so it
                        // opens on the tapped image and can move through the rest.
                        ImageHelper.previewImages(getDatas(), position);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setData(dynamicsBean.imageUris);
        imageAdapter.notifyDataSetChanged();
    }


    public static void start(Activity context, CreateDynamicsBean dynamicsData, String extra) {
        // Opens the "article/detail" route for a result under REQUEST_PAGE, passing the bean and
        // the extra. Pass "publish" to open preview mode.
        IntentUtils.gotoActivityForResult(context, "article/detail", KwLibConstants.RequestCode.REQUEST_PAGE, dynamicsData, extra);
    }

    @Override
    public void inflateMenu(Toolbar toolbar) {
        // The toolbar is stored so that onViewCreated can hide the share group when there is no
        // share URL.
        this.toolbar = toolbar;
        toolbar.inflateMenu(R.menu.menu_single);
        toolbar.getMenu().findItem(R.id.menu_item_text).setTitle("分享");
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // A click event is recorded before the share dialog is built.
        startStatistical("um_android_d_moments_share");
        ShareDialogF shareDialogF = new ShareDialogF();
        WxShareBean bean = new WxShareBean();
        bean.reqType = "page";
        bean.pageUrl = pageUrl;
        bean.pageTitle = dynamicsBean.title;
        Drawable drawable = ContextCompat.getDrawable(DoctorApp.getInstance(), R.mipmap.icon_logo);
        // If the launcher drawable is not a BitmapDrawable, no thumbnail bitmap is set.
        if (drawable instanceof BitmapDrawable) {
            bean.bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        // The description is cut to 15 characters; for example, 20 characters of content gives its
        // first 15, while content of 15 characters or fewer is used whole.
        if (CheckUtils.isAvailable(dynamicsBean.content) && dynamicsBean.content.length() > 15) {
            bean.pageDescription = dynamicsBean.content.substring(0, 15);
        } else {
            bean.pageDescription = dynamicsBean.content;
        }

        shareDialogF.show(getDecorated().getSupportFragmentManager(), bean);
        // Returning false reports the click as not consumed, even though the dialog has been
        // shown.
        return false;
    }

    @OnClick(R.id.btn_publish)
    public void onViewClicked() {
        if (presenter.handleCheckArticleData()) {
            showLoading();
            if (CheckUtils.isAvailable(dynamicsBean.localImages)) {
                // The upload path reaches publish only through uploadSuccess.
                uploadPictures();
            } else {
                publish();
            }
        }
    }

    private void uploadPictures() {
        presenter.handlePictureUpload();
    }

    public void startStatistical(String eventId) {
        // Sends the given event id with the current activity to the statistics proxy.
        StatisticProxyImpl.clickEvent(getActivity(), eventId);
    }
}
