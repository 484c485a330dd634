/*
 * Bundles a target View, an action layout and a guide Component.
 */
package com.kw13.app.model.bean

import android.view.View
import android.view.ViewGroup
import com.binioter.guideview.Component

data class GuideBean(var target: View, var actionLayout: ViewGroup, var component: Component)
