/*
 * Connects six clickable rows of an inflated layout to the matching check methods of an
 * AssistantSetDecorator, and later detaches them. The constructor finds each row by id, keeps it
 * in a field and gives it a debouncing listener that forwards the click. unbind clears the same
 * six views in the same order. unbind may run only once, because a null target marks the bindings
 * as cleared.
 */
package com.kw13.app.decorators.studio;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class AssistantSetDecorator_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: it is non-null from construction until unbind.
     */
    public AssistantSetDecorator target;
    public View appointView;
    public View noticeView;
    public View studioView;
    public View showHelperView;
    public View shareVisibleView;
    public View shareEditView;

    @UiThread
    public AssistantSetDecorator_ViewBinding(final AssistantSetDecorator assistantSetDecorator, View view) {
        this.target = assistantSetDecorator;
        // The description goes into the error ButterKnife raises when cl_appoint is absent from
        // the layout, and the constructor stops there, leaving later rows unwired.
        View appointView = Utils.findRequiredView(view, R.id.cl_appoint, "method 'appointCheck'");
        this.appointView = appointView;
        // The debouncing listener drops a tap that arrives before it re-enables itself, so a quick
        // double tap calls appointCheck once.
        appointView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                assistantSetDecorator.appointCheck();
            }
        });
        View noticeView = Utils.findRequiredView(view, R.id.cl_notice, "method 'noticeCheck'");
        this.noticeView = noticeView;
        noticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                assistantSetDecorator.noticeCheck();
            }
        });
        View studioView = Utils.findRequiredView(view, R.id.cl_studio, "method 'studioCheck'");
        this.studioView = studioView;
        studioView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                assistantSetDecorator.studioCheck();
            }
        });
        View showHelperView = Utils.findRequiredView(view, R.id.cl_showHelper, "method 'showHelperCheck'");
        this.showHelperView = showHelperView;
        showHelperView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                assistantSetDecorator.showHelperCheck();
            }
        });
        View shareVisibleView = Utils.findRequiredView(view, R.id.cl_share_visible, "method 'showShareVisibleCheck'");
        this.shareVisibleView = shareVisibleView;
        shareVisibleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                assistantSetDecorator.showShareVisibleCheck();
            }
        });
        View shareEditView = Utils.findRequiredView(view, R.id.cl_share_edit, "method 'showEditCheck'");
        this.shareEditView = shareEditView;
        shareEditView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                assistantSetDecorator.showEditCheck();
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target before the views makes a second call fall through to the exception.
        if (this.target != null) {
            this.target = null;
            // The anonymous listener holds the decorator, so removing it lets the decorator be
            // collected even while the view lives on.
            this.appointView.setOnClickListener(null);
            this.appointView = null;
            this.noticeView.setOnClickListener(null);
            this.noticeView = null;
            this.studioView.setOnClickListener(null);
            this.studioView = null;
            this.showHelperView.setOnClickListener(null);
            this.showHelperView = null;
            this.shareVisibleView.setOnClickListener(null);
            this.shareVisibleView = null;
            this.shareEditView.setOnClickListener(null);
            this.shareEditView = null;
            return;
        }
        // Every call after the first lands here, so callers must unbind each binding exactly once.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
