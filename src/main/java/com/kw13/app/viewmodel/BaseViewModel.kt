/*
 * Shared base for view models. It holds the network lifecycle observer that subclasses hand to
 * model requests, plus LiveData for the error flag, messages, loading states and launch location.
 */
package com.kw13.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenlenix.network.KwLifecycleObserver
import com.kw13.app.model.LaunchLocation
import com.kw13.app.model.LoadingStates

open class BaseViewModel : ViewModel() {

    var lifecycle:KwLifecycleObserver? = null

    val onError = MutableLiveData<Boolean>()
    val msg = MutableLiveData<String>()
    val loadingStates = MutableLiveData<LoadingStates>()
    val launchLocation = MutableLiveData<LaunchLocation>()
}
