// Stand-in for HighLight (com.isanwenyu.highlight:highlight): places the tip view left of the target, level with its
// top; posOffset lets the caller adjust the margins afterwards.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.view.Gravity;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.OnPosCallback;

public abstract class OnLeftPosCallback implements OnPosCallback {
    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.gravity = Gravity.TOP | Gravity.END;
        marginInfo.rightMargin = rightMargin + rectF.width();
        marginInfo.topMargin = rectF.top;
        posOffset(rightMargin, bottomMargin, rectF, marginInfo);
    }

    public abstract void posOffset(float offsetX, float offsetY, RectF rectF, HighLight.MarginInfo marginInfo);
}
