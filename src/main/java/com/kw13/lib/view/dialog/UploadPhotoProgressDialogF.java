/*
 * Non-cancelable dialog that shows upload progress as a count label. The first text comes from
 * setCountShow before the view exists, and updateCount later rewrites the label on screen.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;

public class UploadPhotoProgressDialogF extends BaseDialogFragment {
    public String countText;

    @BindView(R2.id.count_show)
    public TextView countShow;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_upload_photo;
    }

    @Override
    public void onSafeViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(rootView, savedInstanceState);
        // An empty count hides the label. updateCount later sets the text and makes the
        // label visible again.
        if (StringUtils.isEmpty(countText)) {
            countShow.setVisibility(View.GONE);
        } else {
            countShow.setVisibility(View.VISIBLE);
            ViewUtils.setText(countShow, countText);
            DLog.e("onSafeViewCreated", "countShow != null");
        }
        setCancelable(false);
    }

    /**
     * Only stores the text for the next view creation, and returns this for chaining.
     */
    public UploadPhotoProgressDialogF setCountShow(String content) {
        this.countText = content;
        return this;
    }

    @Override
    public void setWindowLayout(Window window) {

    }

    /**
     * Writes to the label only, not to countText, so a view created again shows the setCountShow
     * text instead. A null countShow, before binding or after unbind, skips the update.
     */
    public void updateCount(String text) {
        if (countShow != null) {
            ViewUtils.setText(countShow, text);
            countShow.setVisibility(View.VISIBLE);
        }
        setCancelable(false);
    }
}
