/*
 * Holds one diagnosis string and turns it into a CommentTag whose name is that diagnosis.
 */
package com.kw13.app.model.bean

import com.google.gson.annotations.SerializedName

class DiagnosesTag {
    @SerializedName("diagnoses")
    var diagnoses = ""

    fun toCommentTag(): CommentTag {
        val commentTag = CommentTag()
        commentTag.name = diagnoses
        return commentTag
    }
}
