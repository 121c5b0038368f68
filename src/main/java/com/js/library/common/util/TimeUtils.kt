package com.js.library.common.util

/** Time spans as the count-downs show them. */
object TimeUtils {
    private val units = listOf("天" to 86_400_000L, "小时" to 3_600_000L, "分钟" to 60_000L, "秒" to 1_000L)

    /** [millis] as days, hours, minutes, seconds: the first [precision] units from the largest non-zero one. */
    @JvmStatic
    fun formatMillis(millis: Long, precision: Int): String {
        var rest = millis.coerceAtLeast(0)
        val parts = units.map { (name, size) -> (rest / size).also { rest %= size } to name }
        val first = parts.indexOfFirst { it.first > 0 }.takeIf { it >= 0 } ?: (units.size - 1)
        return parts.drop(first).take(precision).joinToString("") { "${it.first}${it.second}" }
    }
}
