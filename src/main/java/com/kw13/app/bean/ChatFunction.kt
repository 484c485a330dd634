/*
 * Plain pair of name and type strings, both defaulting to empty.
 */
package com.kw13.app.bean

data class ChatFunction(var name:String = "", var type:String = "")
