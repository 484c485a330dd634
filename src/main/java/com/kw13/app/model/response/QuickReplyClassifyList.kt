/*
 * Holds quick-reply categories in a list that cannot be null.
 */
package com.kw13.app.model.response

data class QuickReplyClassifyList(var list: List<QuickReplyClassify>)
