/*
 * Routes RxJava callbacks to subclass hooks: onSubscribe goes to onStart, onNext to handleResult
 * and onError to handleError, while completion does nothing.
 */
package com.js.winechainfast.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 网络回调
 */
abstract class CallbackObserver<T> : Observer<T> {

    /**
     * Empty by default; override it to keep the Disposable.
     */
    open fun onStart(disposable: Disposable) {
    }

    abstract fun handleResult(t: T)

    abstract fun handleError(e: Throwable)

    override fun onSubscribe(disposable: Disposable) {
        onStart(disposable)
    }

    override fun onNext(t: T) {
        handleResult(t)
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        handleError(e)
    }

}
