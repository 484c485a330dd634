package com.kw13.app.decorators.prescription.choose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenlenix.network.KwLifecycleObserver

class HerbTemplateSelectionViewModelFactory(
    private val observer: KwLifecycleObserver
) : ViewModelProvider.Factory {
    /** Always builds HerbTemplateSelectionViewModel, so callers must request that class. */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HerbTemplateSelectionViewModel(observer) as T
    }
}
