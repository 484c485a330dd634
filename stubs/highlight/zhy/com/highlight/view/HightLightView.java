// Stand-in for HighLight (com.isanwenyu.highlight:highlight): the mask laid over the window: mask colour everywhere but
// the windows around the targets, with the tip views placed by their margins.
package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import zhy.com.highlight.shape.LightShape;

public class HightLightView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public HightLightView(Context context, int maskColor) {
        super(context);
        setWillNotDraw(false);
        paint.setColor(maskColor);
    }

    public void addWindow(LightShape shape, RectF target) {
        if (path.isEmpty()) path.setFillType(Path.FillType.EVEN_ODD);
        shape.addTo(path, target, getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path p = new Path(path);
        p.setFillType(Path.FillType.EVEN_ODD);
        p.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        canvas.drawPath(p, paint);
        super.dispatchDraw(canvas);
    }

    public void addTip(View tip, LayoutParams lp) {
        addView(tip, lp);
    }
}
