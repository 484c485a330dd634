/*
 * Wraps one Specifications object, which stays null until set.
 */
package com.kw13.app.model.response

class SpecificationsResponse {
    var specification: Specifications? = null
}
