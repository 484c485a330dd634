/*
 * Declares an activity that adds nothing to the CoreActivity it extends.
 */
package com.kw13.app.decorators.kd

import com.kw13.lib.CoreActivity

class AnswerQuicklyActivity : CoreActivity()
