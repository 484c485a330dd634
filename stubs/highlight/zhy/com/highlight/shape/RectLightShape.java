// Stand-in for HighLight (com.isanwenyu.highlight:highlight): a rounded-rectangle window around the target, moved by
// dx/dy, with corner radius and padding in dp (blurRadius is accepted; the mask edge is drawn sharp).
package zhy.com.highlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class RectLightShape implements LightShape {
    private final float dx;
    private final float dy;
    private final float radius;
    private final float padding;

    public RectLightShape(float dx, float dy, float radius, float blurRadius, float padding) {
        this.dx = dx;
        this.dy = dy;
        this.radius = radius;
        this.padding = padding;
    }

    @Override
    public void addTo(Path path, RectF target, float density) {
        RectF r = new RectF(target);
        r.offset(dx * density, dy * density);
        r.inset(-padding * density, -padding * density);
        path.addRoundRect(r, radius * density, radius * density, Path.Direction.CW);
    }
}
