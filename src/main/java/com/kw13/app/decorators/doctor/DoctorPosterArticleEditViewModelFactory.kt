package com.kw13.app.decorators.doctor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenlenix.network.KwLifecycleObserver

class DoctorPosterArticleEditViewModelFactory(
    private val observer: KwLifecycleObserver
) : ViewModelProvider.Factory {
    /** Always builds DoctorPosterArticleEditViewModel, so callers must request that class. */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return DoctorPosterArticleEditViewModel(observer) as T
    }
}
