/*
 * Converts between Uri and String collections. The list-to-list conversions delegate to the
 * toSafeString and toSafeUri extensions, the Array<Uri> overload maps each Uri with toString, and
 * arrayUriToString copies either list result into an array with toTypedArray.
 */
package com.kw13.app.util

import android.net.Uri
import com.kw13.app.extensions.toSafeString
import com.kw13.app.extensions.toSafeUri

object TransformUtils {
  // region [list/array] [uri/string] 转换


  fun listUriToString(uris: List<Uri>?): List<String>? {
    return uris.toSafeString()
  }

  fun listStringToUri(strings: List<String>?): List<Uri>? {
    return strings.toSafeUri()
  }

  fun listUriToString(uris: Array<Uri>?): List<String>? {
    return when {
      // An empty array gives null, not an empty list, so arrayUriToString also returns null for an
      // empty array.
      uris == null || uris.isEmpty() -> {
        null
      }
      else -> {
        uris.map {
          it.toString()
        }
      }
    }
  }

  fun arrayUriToString(uris: Array<Uri>?): Array<String>? {
    return listUriToString(uris)?.toTypedArray()

  }

  fun arrayUriToString(uris: List<Uri>?): Array<String>? {
    return listUriToString(uris)?.toTypedArray()
  }
  // endregion
}
