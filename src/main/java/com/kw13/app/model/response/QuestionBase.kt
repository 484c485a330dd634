/*
 * Models a three-level tree: a list of departments, each with a key, value, count and question
 * list. Every level is Serializable, so the nested InquirySubQuestions must be Serializable too,
 * or serialization fails.
 */
package com.kw13.app.model.response

import com.kw13.lib.model.inquiry.InquirySubQuestions
import java.io.Serializable

data class QuestionBase(var department: List<Department>) : Serializable {
    data class Department(
            var key: String,
            var value: String,
            var count: Int,
            var question_list: List<Question>
    ) : Serializable {

        data class Question(
                var id: Int,
                var department: String,
                var title: String,
                var type: String,
                var doctor_id: Int?,
                var question: InquirySubQuestions
                ,var tips:String
                ,var isCheck:Boolean = false
                ) : Serializable
    }
}
