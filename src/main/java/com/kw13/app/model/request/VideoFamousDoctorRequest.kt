/*
 * Serializable so it can be put into a Bundle as an extra; all four fields are mutable.
 */
package com.kw13.app.model.request

import java.io.Serializable

data class VideoFamousDoctorRequest(var refAccout: String, var refDoctor: Int,
                                    var isAppoint: Boolean, var sysId: Int) : Serializable
