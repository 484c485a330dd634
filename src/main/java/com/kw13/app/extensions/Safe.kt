/*
 * Null-tolerant helpers: defaults for null strings, lists and ints, number parsing that falls back
 * to a default on any exception, whitespace trimming, and first-non-null selection. None of them
 * throw for null input.
 */
package com.kw13.app.extensions

import android.widget.TextView
import com.zenlenix.utils.lang.CheckUtils

//对值进行安全处理

//如果传过来的值是null，给一个默认的空String
fun safe(string: String?):String{
    return string ?:""
}

//.如果传过来的值是null，给一个默认的空List
fun <T> safe(list: List<T>?):List<T>{
    return list ?:ArrayList()
}

//. 给一个提供安全toInt的方法
fun String?.safeToInt(defaultValue: Int = 0): Int {
    return try {
        // this!! throws on null, so null and unparsable text both end in the catch and return
        // defaultValue; for example "12a" gives 0.
        Integer.parseInt(this!!)
    } catch (e: Exception) {
        defaultValue
    }

}

//. 给一个提供安全toFloat的方法
fun String?.safeToFloat(defaultValue: Float = 0f): Float {
    return try {
        this!!.toFloat()
    } catch (e: Exception) {
        defaultValue
    }

}

// 给一个提供安全toDouble的方法
fun String?.safeToDouble(): Double {
    return safeToDouble(0.0)
}

fun String?.safeToDouble(defaultValue: Double): Double {
    try {
        return this!!.toDouble()
    } catch (e: Exception) {
        return defaultValue
    }

}

//对常用的方法更加安全保障的方式
//比如经常会出现取出我们list前N个数据的情况，但是有时候数据不够就会抛出异常，就可以使用这样的方式
fun <T> List<T>.safeSubList(fromIndex:Int,toIndex:Int):List<T>{
    // When either index is past size, the whole list comes back unchanged rather than a shortened
    // one; for example, with size 3, (0, 5) returns all 3 items.
    return if(size<fromIndex || size <toIndex) this else subList(fromIndex,toIndex)

}



//安全字段的判断是Y就是true
fun String?.isY():Boolean{
    return "Y" == this
}

//对Integer进行拆箱的时候，会判断Null Point
fun safe(integer: Int?):Int{
    return integer ?:0
}

fun TextView?.safeValue():String{
    return this?.text?.toString().safeValue()
}

fun Int?.safeValue():Int{
    return this ?:0;
}

fun String?.safeValue(defaultValue:String =""):String{
    return this ?:defaultValue;
}


fun String?.safeValueWhitNoEmpty(defaultValue: String = ""): String {
    return if (CheckUtils.isAvailable(this)) this!! else defaultValue
}

// 去掉所有空白字符
fun String.trimAll(): String {
    // \s matches every whitespace character, including inner ones, so "a b\n" becomes "ab".
    return Regex("\\s").replace(this, "")
}

// 去掉首尾的空白和换行
fun String.trimLineBreak(): String {
    // Kotlin trim counts \r and \n as whitespace, so the result is the text with leading and
    // trailing whitespace removed; line breaks inside the text stay.
    return trimStart()
        .trimStart { it in "\r\n" }
        .trimStart { it in "\n" }
        .trimStart()
        .trim()
        .trimEnd { it in "\r\n" }
        .trimEnd { it in "\n" }
        .trim()
}


/**
 * Any Exception thrown by block is swallowed; Errors still propagate.
 */
inline fun safeExecute(block:()->Unit){
    try {
        block()
    }catch (e:Exception){

    }
}

/**
 * Returns the first non-null argument, or null when all are null or none are passed.
 */
fun <T> firstNonNull(vararg values:T?):T?{
    for (value in values){
        if (value !=null) {
            return value
        }
    }
    return null
}


/**
 * The lambdas run in order and stop at the first non-null result, so later ones never run.
 */
inline fun <T> fistNonNull(vararg exps:()->T?):T?{
    for (exp in exps){
        val result = exp()
        if (result !=null){
            return result
        }
    }

    return null

}

//优化在Java中的使用

@Suppress("UNCHECKED_CAST")
fun <T, R> safeCast(t: T?):R?{
    // Generic types are erased on the JVM, so this cast is not checked here; a wrong type fails
    // later, where the result is used.
    return t as R?
}



/**
 * Wraps content only when it is non-null and non-empty; for example ("¥", "5") gives "¥5", while
 * null or "" gives defaultValue.
 */
fun safe(prefix:String ="",content:String?,postfix:String="",defaultValue:String =""):String{
    return if (content !=null && content.isNotEmpty()){
        prefix + content + postfix
    }else{
        defaultValue
    }
}
