/*
 * Implemented by tab fragments that choose their child fragment from the current verify state.
 */
package com.kw13.app.view.fragment.index

interface StateFragment {
    fun updateChildFragment()
}
