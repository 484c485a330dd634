/*
 * Declares a delegate class that is built from a `BaseDecorator`.
 */
package com.kw13.app.decorators.prescription.online.delegate

import com.kw13.lib.base.BaseDecorator

class DiagnosisDelegate(onlineEditDecorator: BaseDecorator)
