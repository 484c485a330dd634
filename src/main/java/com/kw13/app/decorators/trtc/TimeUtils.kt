/*
 * Formats a number of seconds as a clock string: HH:MM:SS from one hour up, otherwise MM:SS, with
 * each field padded to two digits. Example: 3725 gives "01:02:05" and 65 gives "01:05"; 100 hours
 * or more keep every hour digit.
 */
package com.kw13.app.decorators.trtc

class TimeUtils {

    companion object {

        /**
         * 格式化时间字符串 00:00:00 或 00:00
         */
        fun formatTimeS(seconds: Long): String {
            val sb = StringBuffer()

            if (seconds >= 60 * 60) {
                val hour = (seconds / (60 * 60)).toInt()
                if (hour < 10) {
                    sb.append("0$hour" + ":")
                } else {
                    sb.append("$hour" + ":")
                }
                appendMinutesSeconds(seconds, ((seconds % (60 * 60)) / 60).toInt(), sb)
            } else {
                // Below one hour seconds % 3600 equals seconds, so this is plain seconds / 60.
                appendMinutesSeconds(seconds, ((seconds % 3600) / 60).toInt(), sb)
            }
            return sb.toString()
        }

        private fun appendMinutesSeconds(seconds: Long, m: Int, sb: StringBuffer) {
            if (m < 10) {
                sb.append("0$m" + ":")
            } else {
                sb.append("$m" + ":")
            }
            // The extra % (60 * 60) does not change the result, since 3600 is a multiple of 60;
            // this is the seconds within the minute.
            val ss = (seconds % (60 * 60) % 60).toInt()
            if (ss < 10) {
                sb.append("0$ss")
            } else {
                sb.append("$ss")
            }
        }
    }
}
