/*
 * Builds untyped Failure and Loading values through alias functions and adds callbacks over
 * Result. fold picks one of three handlers by state, while onLoading, onSuccess and onFailure run
 * side effects and return the receiver for chaining.
 */
package com.js.library.common.ktx

fun createFailure(exception: Throwable): Any = Result.Failure(exception)

fun createLoading(enableCancel: Boolean): Any = Result.Loading(enableCancel)

/** The names the view models call [createFailure] and [createLoading] by. */
fun failure(exception: Throwable): Any = createFailure(exception)

@JvmName("toFailure")
fun Throwable.failure(): Any = createFailure(this)

fun loading(enableCancel: Boolean): Any = createLoading(enableCancel)

fun <R, T> Result<T>.fold(
    onLoading: (enableCancel: Boolean) -> R,
    onSuccess: (T) -> R,
    onFailure: (Throwable) -> R
): R {
    // Checks success first, then failure; any other state is treated as loading and its
    // enableCancel flag is passed on.
    return when {
        isSuccess -> onSuccess(value as T) // 成功获取数据

        isFailure -> { // 失败处理
            onFailure((value as Result.Failure).exception) // 从 Failure 获取异常
        }

        else -> onLoading((value as Result.Loading).enableCancel) // 加载中
    }
}

/**
 * Unlike onSuccess and onFailure, this always invokes its action, passing whether the result is
 * loading.
 */
fun <T> Result<T>.onLoading(action: (isLoading: Boolean) -> Unit): Result<T> =
    apply { action(isLoading) }

fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> =
    apply { if (isSuccess) action(value as T) }

fun <T> Result<T>.onFailure(action: (Throwable) -> Unit): Result<T> =
    apply { exceptionOrNull()?.let(action) }
