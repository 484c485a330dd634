// Stand-in for HighLight (com.isanwenyu.highlight:highlight): the shape of the clear window cut into the mask around a target.
package zhy.com.highlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

public interface LightShape {
    /** Adds the window around the target rectangle to the path (pixels). */
    void addTo(Path path, RectF target, float density);
}
