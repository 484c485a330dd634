/*
 * Serializable video session details: ids, SDK app id, user signature and room.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class InterrogationVideoResponse(
    var sysId: Int,
    var sdkAppId: Int,
    var userSig: String,
    var userId: Int,
    var roomId: Int
) : Serializable
