/*
 * Shows a password setup tutorial image, fetched from the app's h5 domain into a zoomable image
 * view. A progress bar is shown while the image loads, and failure text appears if the load fails.
 */
package com.kw13.app.decorators;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zenlenix.imageloader.ImageLoader;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.kw13.app.DoctorApp;
import com.kw13.app.R;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.decorator.Decorator;

import java.io.File;

public class PasswordSetupTutorial extends BaseDecorator implements Decorator.InstigateGetLayoutId{

    @BindView(com.kw13.lib.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.fail_show)
    public TextView failShow;
    @BindView(R.id.tutorial_image)
    public SubsamplingScaleImageView tutorialImage;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("设置密码教程");
        // The URL is built from DoctorApp's h5Domain. The callbacks only toggle visibility:
        // started shows progress, success hides it, and failure hides it and shows failShow.
        ImageHelper.intoLarge(DoctorApp.getInstance().h5Domain+"/assets/images/android-setpwd.jpg", tutorialImage, new ImageLoader.Target<File>() {
            @Override
            public void onLoadSuccess(File file) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                progressBar.setVisibility(View.GONE);
                failShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadStarted(Drawable drawable) {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setup_password_tutorial;
    }
}
