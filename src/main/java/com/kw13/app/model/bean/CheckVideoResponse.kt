/*
 * Response holder carrying one boolean, is_completed, as its whole content.
 */
package com.kw13.app.model.bean

data class CheckVideoResponse(
        //是否有已完成的視頻諮詢
        val is_completed: Boolean
)
