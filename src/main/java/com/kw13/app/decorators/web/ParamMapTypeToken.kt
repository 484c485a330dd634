/*
 * Subclassing keeps Map<String, String> visible to Gson despite generic type erasure.
 */
package com.kw13.app.decorators.web

import com.google.gson.reflect.TypeToken

class ParamMapTypeToken : TypeToken<Map<String, String>>()
