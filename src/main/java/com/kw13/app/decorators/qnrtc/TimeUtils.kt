/*
 * Formats a count of seconds as a clock string, showing hours only from one hour up and padding
 * every field to at least two digits.
 */
package com.kw13.app.decorators.qnrtc

class TimeUtils {

    companion object {

        /**
         * 格式化为 [时:]分:秒
         *
         * @param allTime 秒数
         */
        fun formatTimeS(allTime: Long): String {
            val timeStr = StringBuffer()
            // For 3725 s, hour 1 gives "01:", minute 3725 % 3600 / 60 = 2 gives "02:", and the
            // seconds step gives "05", so the result is "01:02:05". 75 s skips this branch and
            // gives "01:15".
            if (allTime >= 3600) {
                val hour = (allTime / 3600).toInt()
                if (hour < 10) {
                    timeStr.run { append("0$hour:") }
                } else {
                    timeStr.run { append("$hour:") }
                }
                appendMinutesAndSeconds(allTime, (allTime % 3600 / 60).toInt(), timeStr)
            } else {
                appendMinutesAndSeconds(allTime, (allTime % 3600 / 60).toInt(), timeStr)
            }
            return timeStr.toString()
        }

        /**
         * 添加分钟和秒
         *
         * @param time     时间
         * @param minute   分钟
         * @param timeStr2 输出
         */
        private fun appendMinutesAndSeconds(time: Long, minute: Int, timeStr2: StringBuffer) {
            if (minute < 10) {
                timeStr2.run { append("0" + minute + ":") }
            } else {
                timeStr2.run { append(minute.toString() + ":") }
            }
            // Seconds are taken from the full time, not from minute, so callers must pass the same
            // value that minute was derived from.
            val second = (time % 3600 % 60).toInt()
            if (second < 10) {
                timeStr2.run { append("0$second") }
            } else {
                timeStr2.run { append(second) }
            }
        }
    }
}
