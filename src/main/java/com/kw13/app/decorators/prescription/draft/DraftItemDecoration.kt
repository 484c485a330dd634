package com.kw13.app.decorators.prescription.draft

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A gap above every draft card but the first. */
class DraftItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position > 0) (10 * view.resources.displayMetrics.density).toInt() else 0
    }
}
