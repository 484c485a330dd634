/*
 * Specializes JsonDataResponse so that its data is a PagerResponse of T.
 */
package com.kw13.app.model.response

import com.zenlenix.network.JsonDataResponse

class JsonPageDataResponse<T> : JsonDataResponse<PagerResponse<T>>()
