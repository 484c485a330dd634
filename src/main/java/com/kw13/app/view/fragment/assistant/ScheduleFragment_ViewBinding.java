/*
 * Connects seven clickable views in a schedule layout to seven handler methods on the fragment,
 * from newOnlineSchedule to videoList. Each id is looked up in the source root in a fixed order. A
 * missing id makes findRequiredView throw, which stops the constructor and leaves the views found
 * earlier still holding listeners. unbind mirrors the constructor: it clears the fragment
 * reference first, then detaches each listener and nulls each field. No field of the fragment is
 * written, so the fragment receives only calls from this binding, never views.
 */
package com.kw13.app.view.fragment.assistant;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class ScheduleFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here means the bindings were already
     * released.
     */
    public ScheduleFragment target;

    public View viewOnline;
    public View viewOffline;
    public View viewStudio;
    /**
     * Holds the view found under R.id.add_schedule; the field name differs from the id, and only
     * the id ties it to the layout.
     */
    public View viewAdd_scedule;
    public View viewBook_list;
    public View viewFlyFreeClinic;
    public View viewFlyVideoConsultation;

    @UiThread
    public ScheduleFragment_ViewBinding(final ScheduleFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.online, "method 'newOnlineSchedule'");
        viewOnline = view;
        // The listener captures the constructor's final target parameter rather than the field, so
        // clicks do not depend on this.target; only removing the listener in unbind stops the
        // calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newOnlineSchedule();
            }
        });
        view = Utils.findRequiredView(source, R.id.offline, "method 'newOfflineSchedule'");
        viewOffline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newOfflineSchedule();
            }
        });
        view = Utils.findRequiredView(source, R.id.studio, "method 'toStudio'");
        viewStudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toStudio();
            }
        });
        // The description string is used only in the exception message when add_schedule is
        // missing; here it names toAddNumber, the handler wired below.
        view = Utils.findRequiredView(source, R.id.add_schedule, "method 'toAddNumber'");
        viewAdd_scedule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toAddNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.book_list, "method 'bookList'");
        viewBook_list = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bookList();
            }
        });
        view = Utils.findRequiredView(source, R.id.flyFreeClinic, "method 'freeClinic'");
        viewFlyFreeClinic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.freeClinic();
            }
        });
        view = Utils.findRequiredView(source, R.id.flyVideoConsultation, "method 'videoList'");
        viewFlyVideoConsultation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.videoList();
            }
        });
    }

    @Override
    public void unbind() {
        ScheduleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Because target is nulled before the views are touched, a second unbind throws even if a
        // call below fails partway through.
        this.target = null;

        viewOnline.setOnClickListener(null);
        viewOnline = null;
        viewOffline.setOnClickListener(null);
        viewOffline = null;
        viewStudio.setOnClickListener(null);
        viewStudio = null;
        viewAdd_scedule.setOnClickListener(null);
        viewAdd_scedule = null;
        viewBook_list.setOnClickListener(null);
        viewBook_list = null;
        viewFlyFreeClinic.setOnClickListener(null);
        viewFlyFreeClinic = null;
        viewFlyVideoConsultation.setOnClickListener(null);
        viewFlyVideoConsultation = null;
    }
}
