// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview): changes an item view by its distance from the
// centre (0 = centred, -1/1 = one item to the left/right).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
