/*
 * Pairs a filter's display name and value with a seletion flag, initially false.
 */
package com.kw13.app.model.bean

data class ScheduleFilterBean(val name: String,
                              val value: String,
                              var seletion: Boolean = false)
