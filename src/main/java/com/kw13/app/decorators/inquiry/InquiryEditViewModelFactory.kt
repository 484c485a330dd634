/*
 * Builds InquiryEditViewModel with the launch type and lifecycle observer it needs.
 */
package com.kw13.app.decorators.inquiry

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenlenix.network.KwLifecycleObserver

class InquiryEditViewModelFactory(
    private val launchType: String,
    private val observer: KwLifecycleObserver
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always returns InquiryEditViewModel, cast unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InquiryEditViewModel(launchType, observer) as T
    }
}
