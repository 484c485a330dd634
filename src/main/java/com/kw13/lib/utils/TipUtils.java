/*
 * Singleton that shows onboarding tips on an Activity through two libraries. One is a TourGuide
 * tooltip with an acknowledgement button pointing at a visible view; the other is a HighLight mask
 * that highlights a view by id and places a tip view beside it. Each show call stores its helper
 * in a field, replacing any earlier reference, and cleanTip tears down whichever helpers are still
 * stored.
 */
package com.kw13.lib.utils;

import android.app.Activity;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.SingletonUtils;
import com.kw13.lib.R;
import com.kw13.lib.widget.tourguide.Overlay;
import com.kw13.lib.widget.tourguide.Pointer;
import com.kw13.lib.widget.tourguide.TourGuide;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnLeftPosCallback;
import zhy.com.highlight.shape.RectLightShape;
import zhy.com.highlight.view.HightLightView;

public class TipUtils {

    private TourGuide tourGuide;
    private HighLight highLight;

    private static SingletonUtils<TipUtils> singleton = new SingletonUtils<TipUtils>() {
        @Override
        public TipUtils newInstance() {
            return createInstance();
        }

        protected TipUtils createInstance() {
            return new TipUtils();
        }
    };

    private TipUtils() {
    }

    public static TipUtils getInstance() {
        return singleton.getInstance();
    }

    public void showTip(Activity activity, View targerView, String tip) {
        // A target that is not VISIBLE shows nothing and leaves the stored tourGuide untouched.
        if (targerView.getVisibility() == View.VISIBLE) {
            //tipview width
            int width = DisplayUtils.dip2px(200);
            // The tooltip is 200 dp wide, 20 dp in from the left, with top gravity.
            tourGuide = TourGuide.init(activity)
                    .with(TourGuide.Technique.Click)
                    .setPointer(new Pointer())
                    .setToolTipShadow(false)
                    .setToolTipGravity(Gravity.TOP)
                    .setToolTipDescription(tip)
                    .setToolTipMarginLeft(DisplayUtils.dip2px(20))
                    .setToolTipsetOverlayWidth(width)
                    .setToolTipButtonText("知道了")
                    .overlayDisableClick(false)
                    .overlayDisableClickThroughHole(false)
                    .setOverlayStyle(Overlay.Style.Circle)
                    .setOverlayOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the overlay removes the tip and clears the field so
                            // cleanTip does not clean it again.
                            if (tourGuide != null) {
                                tourGuide.cleanUp();
                            }
                            tourGuide = null;
                        }
                    })
                    .playOn(targerView);
        }
    }

    /**
     * nextViewId names the dismiss button inside the tip view, and targetViewId the view to
     * highlight. topLeft chooses placement above or below the target.
     */
    public void showTip(Activity activity, final int nextViewId, int targetViewId, final int toopViewId, final boolean topLeft) {
        HighLightInterface.OnLayoutCallback onLayoutCallback = new HighLightInterface.OnLayoutCallback() {

            @Override
            public void onLayouted() {
                OnLeftPosCallback leftPosCallback = new OnLeftPosCallback() {
                    @Override
                    public void posOffset(float offsetX, float offsetY, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // With the target at top 500 and height 100, topLeft gives a top margin of
                        // 500 - 100 + 60 = 460, otherwise 600, just under the target.
                        if (topLeft) {
                            marginInfo.topMargin = rectF.top - rectF.height() + 60;
                            marginInfo.rightMargin = 0;
                        } else {
                            marginInfo.topMargin = rectF.top + rectF.height();
                            marginInfo.rightMargin = 0;
                        }
                    }
                };
                RectLightShape rectLightShape = new RectLightShape(0, 0, 15, 0, 0);
                HighLightInterface.OnNextCallback onNextCallback = new HighLightInterface.OnNextCallback() {
                    @Override
                    public void onNext(HightLightView hightLightView, View view, View tipView) {
                        View button = tipView.findViewById(nextViewId);
                        // The button removes the HighLight that was current when the tip appeared,
                        // not one a later call stores in the field.
                        final HighLight shownHighLight = highLight;
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (shownHighLight != null) {
                                    shownHighLight.remove();
                                }
                            }
                        });
                    }
                };
                // The highlight is added and shown only once layout has finished, since
                // positioning needs the measured target bounds.
                highLight.addHighLight(targetViewId, toopViewId, leftPosCallback, rectLightShape).setOnNextCallback(onNextCallback);
                highLight.show();
            }
        };
        // Building the HighLight only registers the callback; nothing appears until onLayouted
        // runs.
        highLight = new HighLight(activity)
                .autoRemove(false)
                .intercept(true)
                .enableNext()
                .maskColor(activity.getResources().getColor(R.color.transparent))
                .setOnLayoutCallback(onLayoutCallback);

    }

    public void cleanTip() {
        // Either helper may be null, for example after the tooltip's overlay was clicked; each is
        // removed and its field cleared.
        if (tourGuide != null) {
            tourGuide.cleanUp();
            tourGuide = null;
        }

        if (highLight != null) {
            highLight.remove();
            highLight = null;
        }

    }

    public TourGuide getTutorialHandler() {
        return tourGuide;
    }
}
