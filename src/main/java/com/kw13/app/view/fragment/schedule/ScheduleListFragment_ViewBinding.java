/*
 * Binds a RecyclerView, an empty-state TextView and a SwipeRefreshLayout from the root into
 * ScheduleListFragment's fields, using ids from the com.kw13.proxylib R class, and nulls them on
 * unbind. The class is not final and unbind is @CallSuper, so a subclass binding may extend it but
 * must call this unbind, which throws on a second call.
 */
package com.kw13.app.view.fragment.schedule;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.proxylib.R;

public class ScheduleListFragment_ViewBinding implements Unbinder {
    private ScheduleListFragment target;

    @UiThread
    public ScheduleListFragment_ViewBinding(ScheduleListFragment scheduleListFragment, View view) {
        this.target = scheduleListFragment;
        // Each lookup checks both presence and type; the first failure throws and leaves the later
        // fields unset.
        scheduleListFragment.recyclerview = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recyclerview'", RecyclerView.class);
        scheduleListFragment.emptyShow = Utils.findRequiredViewAsType(view, R.id.empty_show, "field 'emptyShow'", TextView.class);
        scheduleListFragment.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ScheduleListFragment scheduleListFragment = this.target;
        if (scheduleListFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        scheduleListFragment.recyclerview = null;
        scheduleListFragment.emptyShow = null;
        scheduleListFragment.refreshLayout = null;
    }
}
