/*
 * Immutable holder for the keepSecrete, emergency and savePt flags, all false by default, plus a
 * ptName string.
 */
package com.kw13.app.decorators.prescription.online.delegate

data class ConfigParam(val keepSecrete:Boolean = false,
                       val emergency:Boolean = false,
                       val savePt:Boolean = false,
                       val ptName:String ="")
