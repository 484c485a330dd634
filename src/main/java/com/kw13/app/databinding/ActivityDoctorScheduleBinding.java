/*
 * Holds typed references to the views of the doctor schedule layout and two bindable integers,
 * count and videoCount, that a subclass pushes into the screen. Callers get an instance through
 * the static inflate or bind factories. These hand the layout resource to the data binding library
 * and cast whatever binding it returns for that layout. The getters read the counts here, but
 * writes go only through the abstract setters, so an implementation can mark the value dirty and
 * schedule a rebind.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.R;

public abstract class ActivityDoctorScheduleBinding extends ViewDataBinding {
    /**
     * Last value passed to setCount; getCount returns it, and the implementation reads it when it
     * refreshes the views.
     */
    @Bindable
    public int mCount;
    @Bindable
    public int mVideoCount;
    @NonNull
    public final FrameLayout addSchedule;
    @NonNull
    public final FrameLayout bookList;
    @NonNull
    public final FrameLayout flyFreeClinic;
    @NonNull
    public final FrameLayout flyVideoConsultation;
    @NonNull
    public final FrameLayout offline;
    @NonNull
    public final FrameLayout online;
    @NonNull
    public final FrameLayout studioLl;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View toolbarDivider;
    @NonNull
    public final LinearLayout toolbarHolder;
    @NonNull
    public final TextView toolbarTitle;
    /**
     * Keeps the views the caller has already located so they can be reached directly. The base
     * constructor takes the binding component, the root view and the number of observable fields
     * the implementation watches.
     */
    public ActivityDoctorScheduleBinding(Object _bindingComponent, View _root,
            int _localFieldCount, FrameLayout addSchedule, FrameLayout bookList,
            FrameLayout flyFreeClinic, FrameLayout flyVideoConsultation, FrameLayout offline,
            FrameLayout online, FrameLayout studioLl, Toolbar toolbar, View toolbarDivider,
            LinearLayout toolbarHolder, TextView toolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addSchedule = addSchedule;
        this.bookList = bookList;
        this.flyFreeClinic = flyFreeClinic;
        this.flyVideoConsultation = flyVideoConsultation;
        this.offline = offline;
        this.online = online;
        this.studioLl = studioLl;
        this.toolbar = toolbar;
        this.toolbarDivider = toolbarDivider;
        this.toolbarHolder = toolbarHolder;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * Implementations must store the value and request a rebind; assigning mCount directly changes
     * no view.
     */
    public abstract void setCount(int count);

    public abstract void setVideoCount(int videoCount);

    public int getCount() {
        return mCount;
    }

    public int getVideoCount() {
        return mVideoCount;
    }

    /**
     * Inflates the layout with the default binding component. When attachToRoot is false, root
     * only supplies layout parameters for the new view.
     */
    @NonNull
    public static ActivityDoctorScheduleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that takes an explicit binding component instead of the default one. The
     * cast assumes the library maps this layout to this binding type.
     */
    @Deprecated
    @NonNull
    public static ActivityDoctorScheduleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityDoctorScheduleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_doctor_schedule, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the returned root view is detached and has no parent layout
     * parameters.
     */
    @NonNull
    public static ActivityDoctorScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityDoctorScheduleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ActivityDoctorScheduleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_doctor_schedule, null, false, component);
    }

    /**
     * Wraps an existing view tree that was inflated from this layout, using the default component.
     */
    public static ActivityDoctorScheduleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityDoctorScheduleBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityDoctorScheduleBinding)bind(component, view, R.layout.activity_doctor_schedule);
    }
}
