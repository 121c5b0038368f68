package com.js.library.http.error

/**
 * 标志
 */
private const val ERROR_FLAG = 1

/**
 * 错误码基础
 */
private const val ERROR_CODE_BASE = 1000
