// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview): scales items from maxScale at the centre down
// to minScale one item away, about the chosen pivot.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private Pivot.X pivotX = Pivot.X.CENTER;
    private Pivot.Y pivotY = Pivot.Y.CENTER;
    private float minScale = 0.8f;
    private float maxScale = 1f;

    @Override
    public void transformItem(View item, float position) {
        pivotX.apply(item);
        pivotY.apply(item);
        float closeness = 1 - Math.min(1f, Math.abs(position));
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer t = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            t.minScale = scale;
            return this;
        }

        public Builder setMaxScale(float scale) {
            t.maxScale = scale;
            return this;
        }

        public Builder setPivotX(Pivot.X pivot) {
            t.pivotX = pivot;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivot) {
            t.pivotY = pivot;
            return this;
        }

        public ScaleTransformer build() {
            return t;
        }
    }
}
