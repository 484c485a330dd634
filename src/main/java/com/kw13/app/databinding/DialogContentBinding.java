/*
 * Declares the binding for the dialog_content layout. It exposes five views as final fields and
 * has no bindable variables. The subclass maps the views from the bindings array and passes them
 * through the constructor, which stores them for callers to fill and wire. The inflate overloads
 * inflate R.layout.dialog_content via inflateInternal, with or without a parent and attach flag.
 * The bind overloads attach a binding to an already inflated view, and overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.kw13.app.R;

public abstract class DialogContentBinding extends ViewDataBinding {

    /**
     * Root of the layout, taken from slot 0 of the bindings array.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    /**
     * Close icon. The binding attaches no listener, so callers must wire the close action
     * themselves.
     */
    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RelativeLayout rlTop;

    /**
     * Content text view of a shape-drawing TextView type. Its text is set only by callers.
     */
    @NonNull
    public final ShapeTextView tvContent;

    @NonNull
    public final TextView tvTitle;

    public DialogContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clRoot, ImageView ivClose, RelativeLayout rlTop, ShapeTextView tvContent
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.ivClose = ivClose;
        this.rlTop = rlTop;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogContentBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogContentBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogContentBinding>inflateInternal(inflater, R.layout.dialog_content, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller decides where the root goes
        // and no parent layout parameters are applied.
        return ViewDataBinding.<DialogContentBinding>inflateInternal(inflater, R.layout.dialog_content, null, false, component);
    }

    public static DialogContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogContentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of a dialog_content layout.
        return (DialogContentBinding)bind(component, view, R.layout.dialog_content);
    }
}
