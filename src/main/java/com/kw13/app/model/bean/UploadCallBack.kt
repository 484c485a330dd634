/*
 * Pairs a type string with a list of URL strings as one serializable value.
 */
package com.kw13.app.model.bean

import java.io.Serializable

data class UploadCallBack(var type: String, var urls: List<String>) : Serializable {


}
