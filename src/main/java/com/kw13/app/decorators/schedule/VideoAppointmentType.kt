/*
 * Holds a name and a type string as an immutable value that compares by content.
 */
package com.kw13.app.decorators.schedule

data class VideoAppointmentType(val name: String, val type: String)
