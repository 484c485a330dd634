/*
 * Keeps recommended articles as a flat list, other articles as groups.
 */
package com.kw13.app.model.bean

/**
 * 获取文章列表类
 */
class GetArticelDatail {
    var recommended: List<DoctorArticle>? = null   //推荐文章组
    var list: List<DoctorArticleGroup>? = null   //普通文章组
}
