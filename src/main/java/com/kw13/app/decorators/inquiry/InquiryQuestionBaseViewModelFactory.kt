package com.kw13.app.decorators.inquiry

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenlenix.network.KwLifecycleObserver

/**
 * Builds the question bank's InquiryQuestionBaseViewModel with the screen's lifecycle observer.
 */
class InquiryQuestionBaseViewModelFactory(
    private val observer: KwLifecycleObserver
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InquiryQuestionBaseViewModel(observer) as T
    }
}
