/*
 * Declares the binding for the dialog_interrogation_create layout. It exposes six views as final
 * fields and three bindable click listeners, for the template, cancel and new actions. The setters
 * are abstract so the subclass can store the listener, mark it dirty and schedule a rebind that
 * attaches it to its view; the getters return the stored value. The inflate overloads inflate
 * R.layout.dialog_interrogation_create via inflateInternal. The bind overloads attach a binding to
 * an already inflated view, using the default component when none is passed.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class DialogInterrogationCreateBinding extends ViewDataBinding {

    /**
     * Cancel text view. The subclass attaches mCancelListener to it.
     */
    @NonNull
    public final TextView cancel;

    /**
     * Image view whose click listener is mNewListener. Its caption createNewText gets no listener.
     */
    @NonNull
    public final ImageView createNew;

    @NonNull
    public final TextView createNewText;

    /**
     * Image view whose click listener is mTemplateListener. Its caption createTemplateText gets no
     * listener.
     */
    @NonNull
    public final ImageView createTemplate;

    @NonNull
    public final TextView createTemplateText;

    /**
     * Typed only as View. The binding neither sets nor reads anything on it.
     */
    @NonNull
    public final View line;

    /**
     * Assigning these public fields directly skips the dirty bit, so no pass attaches the new
     * listener. Use the setters instead.
     */
    @Bindable
    public View.OnClickListener mTemplateListener;

    @Bindable
    public View.OnClickListener mCancelListener;

    @Bindable
    public View.OnClickListener mNewListener;

    public DialogInterrogationCreateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cancel, ImageView createNew, TextView createNewText, ImageView createTemplate
        , TextView createTemplateText, View line
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.createNew = createNew;
        this.createNewText = createNewText;
        this.createTemplate = createTemplate;
        this.createTemplateText = createTemplateText;
        this.line = line;
    }

    /**
     * A null listener is stored and then attached as null on the next pass, which removes the
     * click handler from createTemplate.
     */
    public abstract void setTemplateListener(@Nullable View.OnClickListener templateListener);

    @Nullable
    public View.OnClickListener getTemplateListener() {
        return mTemplateListener;
    }

    public abstract void setCancelListener(@Nullable View.OnClickListener cancelListener);

    @Nullable
    public View.OnClickListener getCancelListener() {
        return mCancelListener;
    }

    public abstract void setNewListener(@Nullable View.OnClickListener newListener);

    @Nullable
    public View.OnClickListener getNewListener() {
        return mNewListener;
    }

    @NonNull
    public static DialogInterrogationCreateBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogInterrogationCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInterrogationCreateBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogInterrogationCreateBinding>inflateInternal(inflater, R.layout.dialog_interrogation_create, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogInterrogationCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogInterrogationCreateBinding>inflateInternal(inflater, R.layout.dialog_interrogation_create, null, false, component);
    }

    public static DialogInterrogationCreateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogInterrogationCreateBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of a dialog_interrogation_create layout.
        return (DialogInterrogationCreateBinding)bind(component, view, R.layout.dialog_interrogation_create);
    }
}
