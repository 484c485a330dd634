package com.zenlenix.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

/**
 * The dialog of a SafeDialogFragment. Its cancel, dismiss and show listeners (the fragment itself)
 * are held weakly, so the Messages a Dialog keeps for them cannot hold the fragment after it is
 * gone.
 */
public class NoLeakDialog extends Dialog {

    /** The fragment that shows this dialog, held weakly like its listeners. */
    private WeakReference<DialogFragment> hostFragment;

    public NoLeakDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setHostFragmentReference(DialogFragment fragment) {
        hostFragment = new WeakReference<>(fragment);
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener == null ? null : new WeakListener(listener));
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener == null ? null : new WeakListener(listener));
    }

    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        super.setOnShowListener(listener == null ? null : new WeakListener(listener));
    }

    private static final class WeakListener implements DialogInterface.OnCancelListener,
            DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
        private final WeakReference<Object> listener;

        WeakListener(Object listener) {
            this.listener = new WeakReference<>(listener);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            Object l = listener.get();
            if (l instanceof DialogInterface.OnCancelListener) {
                ((DialogInterface.OnCancelListener) l).onCancel(dialog);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            Object l = listener.get();
            if (l instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) l).onDismiss(dialog);
            }
        }

        @Override
        public void onShow(DialogInterface dialog) {
            Object l = listener.get();
            if (l instanceof DialogInterface.OnShowListener) {
                ((DialogInterface.OnShowListener) l).onShow(dialog);
            }
        }
    }
}
