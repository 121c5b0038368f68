package com.js.library.rx.transformer

import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The one io → main switch; the other names the code calls it by stand for [ioToMain].
 */
object RxTransformers {
    /** Works on an io thread, delivers on the main thread. */
    @JvmStatic
    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic fun <T> applySchedulers() = ioToMain<T>()
    @JvmStatic fun <T> commonTransformer() = ioToMain<T>()
    @JvmStatic fun <T> observableTransformer() = ioToMain<T>()
    @JvmStatic fun <T> ioMain() = ioToMain<T>()

    @JvmStatic
    fun io(): Scheduler = Schedulers.io()
}
