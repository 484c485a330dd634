/*
 * Holds one titled, timed entry of a preview, with its inner items.
 */
package com.kw13.app.model.bean

data class ConsiliaPreviewItem(var title: String,var time :String, var data : MutableList<ConsiliaPreviewInnerItem>)
