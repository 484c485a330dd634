/*
 * Holds an article's non-null title, summary and full content text.
 */
package com.kw13.app.model

data class DoctorPosterArticle(
        val title: String,
        val summary: String,
        val content: String
)
