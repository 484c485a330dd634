// Stand-in for HighLight (com.isanwenyu.highlight:highlight): works out where the tip view of a highlight goes, from
// the free space right of and below the target, the target's rectangle and the margins to fill.
package zhy.com.highlight.interfaces;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public interface OnPosCallback {
    void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
