package com.kw13.app.model.request

/**
 * One analytics record uploaded by BuriedDataManager: a page view (isPage) or a click, with the
 * page ids, the click ids, when it happened (mark_time, yyyy-MM-dd HH:mm:ss) and its parameters as
 * JSON (args).
 */
data class BuriedItem(
        val pid: String,
        val pids: String,
        val last_cid: String,
        val cid: String?,
        val cids: String?,
        val mark_time: String,
        val args: String?,
        val isPage: Boolean
)
