/*
 * Groups a nullable account id, video record id and account info with a non-null integer doctorId,
 * all Serializable.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class InterrogationCheckResponse(var accountId: String?,
                                      var refVideoRecordId: String?,
                                      var accountInfo: InterrogationData.InterrogationItem?,
                                      var doctorId: Int) : Serializable
