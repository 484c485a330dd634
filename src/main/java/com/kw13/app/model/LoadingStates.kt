/*
 * Enum of two loading states, with no fields or behavior.
 */
package com.kw13.app.model

enum class LoadingStates {
    LOADING, NONE
}
