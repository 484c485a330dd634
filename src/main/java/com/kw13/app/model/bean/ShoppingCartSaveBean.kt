/*
 * Wraps a mutable list of cart items in one Serializable object.
 */
package com.kw13.app.model.bean

import java.io.Serializable

data class ShoppingCartSaveBean(var data: ArrayList<ShoppingCartItemBean>) : Serializable
