package com.kw13.app.model.bean

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * One rule of the 18 incompatibilities (反) / 19 antagonisms (畏), as /api/18anti_19awe/rule sends
 * it: the herb [name] must not be prescribed with any herb of [anti]; [type] is "反" or "畏".
 * A herb matches a rule name when its own name contains it (炙甘草 matches 甘草).
 */
data class O18Fan19Wei(
        @SerializedName("name")
        var name: String = "",
        @SerializedName("anti")
        var anti: List<String> = listOf(),
        @SerializedName("type")
        var type: String = "反"
) {
    companion object {
        private const val SEPARATOR = ","

        /** The rules the checks below use: the list last loaded. */
        var rules: List<O18Fan19Wei> = listOf()

        /**
         * Converts the untyped rule list (from the server or the cache) and keeps it for the checks.
         */
        fun load(list: List<*>?): List<O18Fan19Wei> {
            val gson = Gson()
            val loaded: List<O18Fan19Wei> = if (list == null) listOf() else
                gson.fromJson(gson.toJsonTree(list), object : TypeToken<List<O18Fan19Wei>>() {}.type)
            rules = loaded
            return loaded
        }

        private fun matches(herb: String, ruleName: String) = ruleName.isNotEmpty() && herb.contains(ruleName)

        /** The conflicts among the given names, e.g. "甘草反甘遂". */
        private fun conflicts(names: List<String>): List<String> {
            val result = LinkedHashSet<String>()
            for (rule in rules) {
                for (a in names.filter { matches(it, rule.name) }) {
                    for (b in names) {
                        if (b != a && rule.anti.any { matches(b, it) }) {
                            result.add(a + rule.type + b)
                        }
                    }
                }
            }
            return result.toList()
        }

        /** Each conflicting pair among the medicines. */
        fun get18Fan19WeiList(medicines: List<I18Fan19Wei>?): List<String> =
                conflicts(medicines.orEmpty().map { it.herbName })

        /** The conflicts among the medicines, separated by ";" ("" when none). */
        fun get18Fan19Wei(medicines: List<I18Fan19Wei>?): String = get18Fan19WeiList(medicines).joinToString(";")

        /** The names of all medicines, for [get18Fan19Wei] (combList, name). */
        fun combList(medicines: List<I18Fan19Wei>?): String = medicines.orEmpty().joinToString(SEPARATOR) { it.herbName }

        /** The conflicts of the herb [name] with the others of [combList], separated by ";". */
        fun get18Fan19Wei(combList: String?, name: String?): String {
            if (name.isNullOrEmpty() || combList.isNullOrEmpty()) return ""
            return conflicts(combList.split(SEPARATOR)).filter { it.startsWith(name) || it.endsWith(name) }.joinToString(";")
        }
    }
}
