/*
 * Shows one drawable image across the window's width and closes when the image is tapped.
 * setParams stores the resource id, which is applied when the view is created.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;

public class PictureDialogF extends BaseDialogFragment{

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_picture;
    }

    @BindView(R2.id.sample_picture)
    public ImageView sampleShow;

    /**
     * Drawable resource id; it stays 0 unless setParams is called before the view exists.
     */
    public int imageResId;

    @OnClick(R2.id.sample_picture)
    public void onOkClick(){
        dismiss();
    }

    public PictureDialogF setParams(int imageResId){
        this.imageResId = imageResId;
        return this;
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);

        sampleShow.setImageResource(imageResId);
    }

    @Override
    public void setWindowLayout(Window w) {
        // Full width, with the height sized to the content.
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
