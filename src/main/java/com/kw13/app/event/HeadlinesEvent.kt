/*
 * Forwards share-click actions with an item id to HeadlinesModel, adding the fixed content type
 * and MainDecorator's netLifecycleObserver; each call is logged first.
 */
package com.kw13.app.event

import android.util.Log
import com.kw13.app.decorators.MainDecorator
import com.kw13.app.model.HeadlinesModel

object HeadlinesEvent {
    const val LOG_TAG = "HeadlinesEvent"
    const val CONTENT_TYPE = "Article"

    //事件常量
    const val ACTION_LIST_SHARE = "McnArticleHomeShareClick"
    const val ACTION_DETAIL_SHARE = "McnArticleDetailShareClick"

    private val headlinesModel = HeadlinesModel()

    fun onEvent(action: String, id: Int) {
        Log.i(LOG_TAG, "onEvent $action, $id")
        // With no MainDecorator instance there is no observer to pass, so the event is logged but
        // not sent.
        if (MainDecorator.getInstance() != null) {
            headlinesModel.headlinesEvent(
                action, CONTENT_TYPE, id,
                MainDecorator.getInstance().netLifecycleObserver
            )
        }
    }
}
