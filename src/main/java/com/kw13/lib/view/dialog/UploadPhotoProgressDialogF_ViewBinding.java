/*
 * Binds the upload dialog's count label into countShow and nulls it on unbind, which is the null
 * case updateCount checks for. A second unbind throws because the target is already cleared.
 */
package com.kw13.lib.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class UploadPhotoProgressDialogF_ViewBinding implements Unbinder {
    public UploadPhotoProgressDialogF target;

    @UiThread
    public UploadPhotoProgressDialogF_ViewBinding(UploadPhotoProgressDialogF target, View source) {
        this.target = target;

        target.countShow = Utils.findRequiredViewAsType(source, R.id.count_show, "field 'countShow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadPhotoProgressDialogF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countShow = null;
    }
}
