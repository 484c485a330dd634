package com.kw13.app.model.bean

/**
 * A medicine checked against the 18 incompatibilities / 19 antagonisms rules, by its name.
 */
interface I18Fan19Wei {
    val herbName: String
}
