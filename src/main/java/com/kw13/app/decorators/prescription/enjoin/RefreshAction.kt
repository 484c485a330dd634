/*
 * Declares a single refresh() callback.
 */
package com.kw13.app.decorators.prescription.enjoin

interface RefreshAction {

    fun refresh()
}
