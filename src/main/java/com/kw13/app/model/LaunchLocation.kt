/*
 * Enum of two launch locations, with no fields or behavior.
 */
package com.kw13.app.model

enum class LaunchLocation {
    BACK,
    NEXT_FOR_PRESCRIPTION;
}
