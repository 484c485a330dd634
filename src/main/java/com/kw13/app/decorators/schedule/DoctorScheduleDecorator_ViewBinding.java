/*
 * Wires five required views found under a source view to click handlers on a
 * DoctorScheduleDecorator target, and undoes that wiring in unbind. The constructor looks up each
 * view by id, keeps it in a field and attaches a debouncing listener that calls one target method.
 * unbind may run only once; afterwards the target and every view field are null.
 */
package com.kw13.app.decorators.schedule;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class DoctorScheduleDecorator_ViewBinding implements Unbinder {
  private DoctorScheduleDecorator target;

  private View onlineView;

  private View offlineView;

  private View studioView;

  private View addScheduleView;

  private View bookListView;

  @UiThread
  public DoctorScheduleDecorator_ViewBinding(final DoctorScheduleDecorator target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source; the text names the method so the
    // error message says which binding needed the view.
    view = Utils.findRequiredView(source, R.id.online, "method 'newOnlineSchedule'");
    onlineView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // online schedules.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newOnlineSchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.offline, "method 'newOfflineSchedule'");
    offlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newOfflineSchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.studio, "method 'toStudio'");
    studioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_schedule, "method 'toAddNumber'");
    addScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.book_list, "method 'bookList'");
    bookListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookList();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails fast instead of dereferencing view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are cleared before the fields are nulled because each anonymous listener captures
    // target, and the views may outlive this binding.
    onlineView.setOnClickListener(null);
    onlineView = null;
    offlineView.setOnClickListener(null);
    offlineView = null;
    studioView.setOnClickListener(null);
    studioView = null;
    addScheduleView.setOnClickListener(null);
    addScheduleView = null;
    bookListView.setOnClickListener(null);
    bookListView = null;
  }
}
