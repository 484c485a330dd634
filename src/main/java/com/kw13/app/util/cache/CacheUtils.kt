/*
 * Stores Retrofit response bodies as JSON in a preferences store and reads them back by request.
 * buildCacheKey turns a request into a key: it hashes the path, query, body text and the signed-in
 * doctor's phone, then appends the version-name digits after SEPARATOR. add writes under that key,
 * getValue reads from it and the remove overloads delete it.
 */
package com.kw13.app.util.cache

import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.lib.KwApp
import com.kw13.lib.model.AppInfo
import okhttp3.Request
import okio.Buffer
import retrofit2.Call
import retrofit2.Response
import java.io.IOException
import java.nio.charset.Charset
import java.util.regex.Pattern

object CacheUtils {
    const val SEPARATOR = "####"
    private val UTF_8 = Charset.forName("UTF-8")
    /**
     * Drops every non-digit, so a version name such as "2.10.3" becomes "2103".
     */
    private fun extractDigits(src: String): String {
        val pattern = Pattern.compile("[^0-9]")
        val m = pattern.matcher(src)
        return m.replaceAll("").trim()
    }

    /**
     * Only non-null bodies are stored; the key comes from the raw OkHttp request, so it matches
     * the key getValue builds from the Call.
     */
    fun add(response: Response<*>) {
        val key = buildCacheKey(response.raw().request())
        val t = response.body()
        if (t != null) {
            val value = GsonUtils.getGson().toJson(t)
            if (CheckUtils.isAvailable(value)) {
                PreferencesUtils2.getNetCacheSp(KwApp.getInstance()).putString(key, value)
            }
        }
    }

    fun getValue(call: Call<*>): String? {
        val request = call.request()
        val key = buildCacheKey(request)
        // The part after SEPARATOR is the version digits; toInt throws if that part is empty or
        // too long for an Int.
        val i = key.split(SEPARATOR).toTypedArray()[1].toInt()
        val nowV = extractDigits(AppInfo.get().versionName).toInt()
        return if (nowV > i) null else PreferencesUtils2.getNetCacheSp(KwApp.getInstance()).getString(key)
    }

    fun remove(call: Call<*>) {
        val request = call.request()
        remove(buildCacheKey(request))
    }

    fun remove(response: Response<*>) {
        remove(buildCacheKey(response.raw().request()))
    }

    private fun buildCacheKey(request: Request): String {
        val path = request.url().encodedPath()
        val doctor = DoctorApp.getDoctor()
        // Including the phone gives each signed-in doctor separate keys; with no doctor it is
        // empty.
        val phone = if (doctor == null) "" else doctor.phone
        val testStr = extractDigits(AppInfo.get().versionName)
        val query = request.url().encodedQuery()
        var body: String? = null
        val requestBody = request.body()
        if (requestBody != null) {
            try {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                var charset: Charset? = UTF_8
                val contentType = requestBody.contentType()
                if (contentType != null) {
                    charset = contentType.charset(UTF_8)
                }
                // If writeTo throws, body stays null and the key leaves the body out.
                body = buffer.readString(charset!!)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // For example, a hash of -12345 with version digits 2103 gives "-12345####2103".
        return "$path${if (CheckUtils.isAvailable(query)) query else ""}${if (CheckUtils.isAvailable(body)) body else ""}$phone".hashCode().toString() + SEPARATOR + testStr
    }

    fun remove(key: String?) {
        if (key != null) PreferencesUtils2.getNetCacheSp(KwApp.getInstance()).removeKey(key)
    }
}
