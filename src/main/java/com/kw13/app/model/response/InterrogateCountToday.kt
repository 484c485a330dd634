package com.kw13.app.model.response

/**
 * How many video interrogations the doctor has today.
 */
data class InterrogateCountToday(var doctorId: Int, var count: Int)
