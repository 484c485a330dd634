/*
 * Declares an activity that adds no members of its own to CoreActivity.
 */
package com.kw13.app

import com.kw13.lib.CoreActivity

class VideoPatientDetailTagActivity: CoreActivity()
