/*
 * Wraps a nullable list of banner items, which stays null until assigned.
 */
package com.kw13.app.model.response

class HomeBanner {
    var list: List<GetHomeConfig.BannerItem>? = null
}
