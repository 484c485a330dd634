/*
 * Per-item callbacks for disable, notify, delete and adjust, each given the item and its position.
 */
package com.kw13.app.decorators.prescription.enjoin

interface ItemAction<T> {

    fun onDisable(item: T, position: Int)

    fun onNotify(item: T, position: Int)

    fun onDelete(item: T, position: Int)

    fun onAdjust(item: T, position: Int)
}
