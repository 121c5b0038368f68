package com.js.library.common.util

import java.io.File

object FileUtils {
    /** The bytes of the file or directory at [path], 0 when there is none. */
    @JvmStatic
    fun getLength(path: String): Long = File(path).walkBottomUp().filter { it.isFile }.sumOf { it.length() }

    /** [getLength] in a readable unit. */
    @JvmStatic
    fun getSize(path: String): String = ConvertUtils.byte2FitMemorySize(getLength(path))
}
