/*
 * Groups an optional head, a main body and a list of further body entries.
 */
package com.kw13.app.model.response

class HeadlinesInfo {
    var head: HeadlinesInfoHead? = null
    var body: HeadlinesInfoBody? = null
    var list: List<HeadlinesInfoBody>? = null
}
