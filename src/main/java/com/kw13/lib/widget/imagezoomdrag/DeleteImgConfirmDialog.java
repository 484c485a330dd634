/*
 * A dialog that asks before deleting an image, with content 250dp wide: cancel only dismisses it,
 * and ok calls confirmListener when set and then dismisses.
 */
package com.kw13.lib.widget.imagezoomdrag;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenlenix.R;
import com.zenlenix.utils.DisplayUtils;

public class DeleteImgConfirmDialog extends Dialog {
    public View.OnClickListener confirmListener;


    public DeleteImgConfirmDialog(@NonNull Context context) {
        super(context);

        View view = getLayoutInflater().inflate(R.layout.dialog_delete_img, null);
        // dip2px turns 250dp into pixels, so the width matches across screen densities while the
        // height wraps the content.
        setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.dip2px(context, 250),
                                                        ViewGroup.LayoutParams.WRAP_CONTENT));

        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            // Dismisses whether or not a listener was set.
            dismiss();
        });
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
