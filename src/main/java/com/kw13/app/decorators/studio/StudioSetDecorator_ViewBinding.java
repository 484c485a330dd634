/*
 * Wires eight required views of a root to click handlers on StudioSetDecorator, so that tapping
 * each view calls one no-argument method of the decorator. Every view is stored in a field so
 * unbind can detach its listener later. The constructor runs on the UI thread once per root.
 * Unbind reverses the wiring and may be called only once; after it, the decorator no longer
 * receives these clicks.
 */
package com.kw13.app.decorators.studio;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class StudioSetDecorator_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is what guards against a double
     * unbind.
     */
    private StudioSetDecorator target;
    /**
     * The eight view fields exist only so unbind can reach the views whose listeners it must
     * clear; the decorator itself gets no field for them.
     */
    private View onlineInquiryView;
    private View offlineInquiryView;
    private View prescribePriceView;
    private View closeInquiryView;
    private View automaticReplyView;
    private View followUpView;
    private View didNotSearchView;
    private View decodeView;

    @UiThread
    public StudioSetDecorator_ViewBinding(final StudioSetDecorator studioSetDecorator, View view) {
        this.target = studioSetDecorator;
        // A missing id throws here with the quoted method name in the message, so a layout lacking
        // any of the eight ids fails construction before the later listeners are set.
        View findRequiredView = Utils.findRequiredView(view, R.id.online_inquiry_rl, "method 'toOnlineInquiryPrice'");
        this.onlineInquiryView = findRequiredView;
        // ButterKnife's debouncing listener shares one enabled flag among all its instances, so
        // after a tap on any of these views, another tap is ignored until the flag is re-enabled
        // on the main thread.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                // The decorator is captured as a final parameter, so the listener calls it
                // directly rather than through target.
                studioSetDecorator.toOnlineInquiryPrice();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.offline_inquiry_rl, "method 'toOfflineInquiryPrice'");
        this.offlineInquiryView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                studioSetDecorator.toOfflineInquiryPrice();
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.prescribe_price_rl, "method 'toPrescribePrice'");
        this.prescribePriceView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                studioSetDecorator.toPrescribePrice();
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.close_inquiry_rl, "method 'toAutoClose'");
        this.closeInquiryView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                studioSetDecorator.toAutoClose();
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.automatic_reply_rl, "method 'toAutoReply'");
        this.automaticReplyView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                studioSetDecorator.toAutoReply();
            }
        });
        // The smart_reply_rl row is the one routed to toFollowUp and kept in followUpView.
        View findRequiredView6 = Utils.findRequiredView(view, R.id.smart_reply_rl, "method 'toFollowUp'");
        this.followUpView = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                studioSetDecorator.toFollowUp();
            }
        });
        // did_not_search_tv and decode_tv are bound the same way as the rows; only the target
        // method differs.
        View findRequiredView7 = Utils.findRequiredView(view, R.id.did_not_search_tv, "method 'changeDidNotSearchState'");
        this.didNotSearchView = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                studioSetDecorator.changeDidNotSearchState();
            }
        });
        View findRequiredView8 = Utils.findRequiredView(view, R.id.decode_tv, "method 'changeDecode'");
        this.decodeView = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                studioSetDecorator.changeDecode();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // A second unbind finds target null and throws IllegalStateException instead of touching
        // views that were already nulled.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Removing each listener before dropping the reference means the views, which may outlive
        // this binding, no longer hold the decorator through the anonymous listeners.
        this.onlineInquiryView.setOnClickListener(null);
        this.onlineInquiryView = null;
        this.offlineInquiryView.setOnClickListener(null);
        this.offlineInquiryView = null;
        this.prescribePriceView.setOnClickListener(null);
        this.prescribePriceView = null;
        this.closeInquiryView.setOnClickListener(null);
        this.closeInquiryView = null;
        this.automaticReplyView.setOnClickListener(null);
        this.automaticReplyView = null;
        this.followUpView.setOnClickListener(null);
        this.followUpView = null;
        this.didNotSearchView.setOnClickListener(null);
        this.didNotSearchView = null;
        this.decodeView.setOnClickListener(null);
        this.decodeView = null;
    }
}
