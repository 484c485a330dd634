/*
 * Video cover, URL and titles plus an optional tag list, where every field may be null.
 */
package com.kw13.app.model.response

class HeadlinesInfoBody {
    var video_cover: String? = null
    var video_url: String? = null
    var video_title: String? = null
    var foot_title: String? = null
    var tags: List<HeadlinesInfoTag>? = null
}
