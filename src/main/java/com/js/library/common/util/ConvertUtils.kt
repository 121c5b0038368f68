package com.js.library.common.util

object ConvertUtils {
    /** [byteSize] in the largest unit that keeps it at 1 or more, e.g. 1572864 → "1.50MB". */
    @JvmStatic
    fun byte2FitMemorySize(byteSize: Long): String {
        val units = listOf("B", "KB", "MB", "GB")
        var size = byteSize.toDouble()
        var unit = 0
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        return String.format("%.2f%s", size, units[unit])
    }
}
