/*
 * Pairs a titled group of comment tags with a flag for showing a remove button.
 */
package com.kw13.app.model.bean

data class CommentTagGroup(
    val title: String,
    val tags: List<CommentTag>,
    val showRemoveBtn: Boolean = false,
)
