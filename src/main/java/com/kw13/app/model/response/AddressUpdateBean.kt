/*
 * Serializable data class that carries only one mutable integer id.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class AddressUpdateBean(var id: Int) : Serializable
