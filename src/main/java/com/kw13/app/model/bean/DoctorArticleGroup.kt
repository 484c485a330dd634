package com.kw13.app.model.bean

/**
 * Only isRecommend and hasMore (whether the group has more articles than it shows) are non-null,
 * defaulting to false; article may be null rather than an empty list.
 */
class DoctorArticleGroup(var id: Int? = null,
                         var name: String? = null,
                         var sort: Int? = null,
                         var article: List<DoctorArticle>? = null,
                         var isRecommend: Boolean = false,
                         var hasMore: Boolean = false)
