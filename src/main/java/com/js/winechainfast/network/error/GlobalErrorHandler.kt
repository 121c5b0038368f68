package com.js.winechainfast.network.error

import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Turns an envelope that the server marks failed into an [ApiException] carrying its text, so
 * that it reaches the subscriber's error branch.
 */
object GlobalErrorHandler {
    @JvmStatic
    fun <T> handlerGlobalError(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.flatMap {
            if (it is ResultEntity<*> && it.code != ResultEntity.SUCCESS) Observable.error(ApiException(it.code, it.desc))
            else Observable.just(it)
        }
    }

    /** The name two screens give [handlerGlobalError]. */
    @JvmStatic
    fun <T> handleGlobalError(): ObservableTransformer<T, T> = handlerGlobalError()
}

class ApiException(val code: Int, message: String) : RuntimeException(message)
