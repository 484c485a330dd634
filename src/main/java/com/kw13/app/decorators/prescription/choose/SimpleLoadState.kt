/*
 * Two load states, LOADING and COMPLETE, with no error state.
 */
package com.kw13.app.decorators.prescription.choose

enum class SimpleLoadState {
    LOADING, COMPLETE
}
