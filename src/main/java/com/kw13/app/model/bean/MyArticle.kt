/*
 * Wraps a nullable list of DoctorArticle items, which stays null until assigned.
 */
package com.kw13.app.model.bean

class MyArticle {
    var list: List<DoctorArticle>? = null
}
