// Stand-in for HighLight (com.isanwenyu.highlight:highlight): the callbacks of a highlight guide.
package zhy.com.highlight.interfaces;

import android.view.View;

import zhy.com.highlight.view.HightLightView;

public interface HighLightInterface {
    /** Called once, after the activity's views are laid out, so that target positions are known. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** Called when a highlight (target view and its tip view) comes on screen. */
    interface OnNextCallback {
        void onNext(HightLightView hightLightView, View targetView, View tipView);
    }
}
