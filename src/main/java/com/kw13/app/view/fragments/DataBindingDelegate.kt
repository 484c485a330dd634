/*
 * Binds a data-binding object to a host's view once the view exists, passes it the host lifecycle
 * owner, and unbinds it when the view is destroyed. onViewCreated must run before onDestroyView or
 * any read of dataBinding, since the lateinit field throws until it is assigned.
 */
package com.kw13.app.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.kw13.lib.base.IViewDelegate

class DataBindingDelegate<T : ViewDataBinding>(host: LifecycleOwner) : IViewDelegate, DefaultLifecycleObserver {

    lateinit var dataBinding: T
    val owner = host
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Both !! operators turn a null view or a null binding result into a NullPointerException.
        dataBinding = DataBindingUtil.bind(view!!)!!
        // binding variable id 15 receives the lifecycle owner
        dataBinding.setVariable(15, owner)
    }

    override fun onDestroyView() {
        // Unbinding after onViewCreated stops the binding from updating a view that is going away.
        dataBinding.unbind()
    }

    override fun onBackPressed() {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

    }

    override fun onStart() {

    }

    override fun onStop() {
        
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
