package com.kw13.app.decorators.prescription.choose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenlenix.network.KwLifecycleObserver

class HerbDefaultSelectionViewModelFactory(
    private val observer: KwLifecycleObserver
) : ViewModelProvider.Factory {
    /** Always builds HerbDefaultSelectionViewModel, so callers must request that class. */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HerbDefaultSelectionViewModel(observer) as T
    }
}
