/*
 * Callback that reports the position of a selected item.
 */
package com.kw13.app.listener

interface OnItemSelectListener {
    fun onItemSelect(position: Int)
}
