/*
 * Sends a successful child activity's result back to this activity's caller and then finishes this
 * activity. Each startActivityForResult overload first stores the request code and then launches.
 * onActivityResult later acts only on that stored code together with RESULT_OK.
 */
package com.kw13.app.decorators.prescription.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.delegate.SimpleViewDelegate

class OnResultDelegate(val activity: Activity, initRequestCode: Int = 0) : SimpleViewDelegate() {
    var initRequestCode: Int = initRequestCode

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the most recently stored code counts, and a cancelled result leaves the activity
        // open.
        if (requestCode == this.initRequestCode && resultCode == Activity.RESULT_OK) {
            activity.setResult(resultCode, data)
            activity.finish()
        }
    }

    fun startActivityForResult(routPath: String, requestCode: Int = this.initRequestCode, setArgs: IntentUtils.SetArgs? = null) {
        this.initRequestCode = requestCode
        IntentUtils.gotoActivityForResult(activity, routPath, requestCode, setArgs)
    }

    fun startActivityForResult(routPath: String, requestCode: Int = this.initRequestCode, bundle: Bundle? = null) {
        this.initRequestCode = requestCode
        IntentUtils.gotoActivityForResult(activity, routPath, requestCode, bundle)
    }

    /**
     * The starter must launch with the same request code, or its result is ignored.
     */
    fun startActivityForResult(requestCode: Int = this.initRequestCode, starter: () -> Unit) {
        this.initRequestCode = requestCode
        starter()
    }
}
