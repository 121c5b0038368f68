/*
 * The runtime class of value decides the state: a Failure is an error, a Loading is in progress,
 * and anything else, null included, is success. The factories wrap each case, and exceptionOrNull
 * reads the Throwable only from a Failure.
 */
package com.js.library.common.ktx

/**
 * What a request hands a screen: [value] is the result, a [Failure] or a [Loading].
 */
class Result<out T>(val value: Any?) {
    val isSuccess: Boolean get() = value !is Failure && value !is Loading
    val isFailure: Boolean get() = value is Failure
    val isLoading: Boolean get() = value is Loading

    fun exceptionOrNull(): Throwable? = (value as? Failure)?.exception

    class Failure(val exception: Throwable)

    class Loading(val enableCancel: Boolean)

    companion object {
        @JvmStatic
        fun <T> success(value: T): Result<T> = Result(value)

        @JvmStatic
        fun <T> failure(exception: Throwable): Result<T> = Result(Failure(exception))

        @JvmStatic
        fun <T> loading(enableCancel: Boolean): Result<T> = Result(Loading(enableCancel))
    }
}
