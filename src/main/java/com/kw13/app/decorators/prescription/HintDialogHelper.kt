/*
 * Holds one process-wide map of three hint keys, each starting as false, which any caller can read
 * or change through the static fields.
 */
package com.kw13.app.decorators.prescription

import java.util.HashMap

object HintDialogHelper {
    @JvmField
    val MANUFACTURE_METHOD = "manufacture_method"
    @JvmField
    val LACK_MEDICINE = "lack_medicine"
    @JvmField
    val SPECIFICATION_CHANGE = "specification_change"
    @JvmField
    val hintStates = HashMap<String, Boolean>()

    init {
        hintStates[MANUFACTURE_METHOD] = false
        hintStates[LACK_MEDICINE] = false
        hintStates[SPECIFICATION_CHANGE] = false
    }
}
