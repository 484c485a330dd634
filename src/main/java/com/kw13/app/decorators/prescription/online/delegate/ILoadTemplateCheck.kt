/*
 * Declares a single callback that runs after a template loads successfully.
 */
package com.kw13.app.decorators.prescription.online.delegate

interface ILoadTemplateCheck {

    fun onLoadTemplateSuccess()
}
