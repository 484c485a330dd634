/*
 * Defines the name, optional tip, value and selected state that a custom dialog shows.
 */
package com.kw13.app.model.bean

/**
 * 自定义弹出框 - 界面展示类
 */
interface DialogItem {
    fun getItemName(): String
    //提示
    fun getItemTip(): String?
    fun getItemValue(): String
    fun isSelected(): Boolean
}
