/*
 * Ignores its argument and posts the fixed save-success text to the model's msg.
 */
package com.kw13.app.decorators.prescription.choose

/**
 * 负责把"保存成功"提示文本回写到 msg。
 */
class PostTemplateSavedMsg(
    private val model: HerbDefaultSelectionViewModel
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        model.msg.postValue("保存成功")
    }
}
