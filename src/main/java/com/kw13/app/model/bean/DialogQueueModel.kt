/*
 * Pairs a Dialog with an optional, reassignable callback that defaults to null.
 */
package com.kw13.app.model.bean

import android.app.Dialog

data class DialogQueueModel(val dialog: Dialog, var callback: (() -> Unit)? = null)
