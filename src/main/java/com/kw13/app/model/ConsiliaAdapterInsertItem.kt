/*
 * Adapter item for a consilia entry that converts into ConsiliaBean.ConsiliaInsertItem. type
 * chooses the string tag, value and resId pass through, and hint holds a Uri for images.
 */
package com.kw13.app.model

import android.net.Uri

import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.ConsiliaBean

data class ConsiliaAdapterInsertItem(
        val type: ConsiliaAdapterInsertType,
        var value: String? = null,
        val hint: Any? = null,
        val resId: Int? = null
) {
    companion object {
        const val HINT_DIAGNOSE = "请简述诊断结果及诊疗方案和患者资料图片"
        const val HINT_HISTORY = "请输入患者主诉及病史"

        /**
         * Both factories create empty text items that differ only in their hint.
         */
        fun initDiagnose() = ConsiliaAdapterInsertItem(ConsiliaAdapterInsertType.Text, "", HINT_DIAGNOSE)

        fun initHistory() = ConsiliaAdapterInsertItem(ConsiliaAdapterInsertType.Text, "", HINT_HISTORY)
    }

    /**
     * Maps Text, Prescription and Img to "text", "prescription" and "image". The last argument is
     * set only for an image whose value fails CheckUtils.isAvailable, and then holds the hint Uri
     * as a string; otherwise it is null.
     */
    fun toConsiliaInsertItem(): ConsiliaBean.ConsiliaInsertItem {
        return ConsiliaBean.ConsiliaInsertItem(
                when (type) {
                    ConsiliaAdapterInsertType.Text -> "text"
                    ConsiliaAdapterInsertType.Prescription -> "prescription"
                    ConsiliaAdapterInsertType.Img -> "image"
                },
                value.safeValue(),
                resId,
                if (type == ConsiliaAdapterInsertType.Img && !CheckUtils.isAvailable(value)) {
                    (hint as Uri?)?.toString().safeValue()
                } else {
                    null
                }
        )
    }
}
