/*
 * Registers a crash listener with CrashUtils and hands it the crash directory from PathUtils. When
 * a crash is reported, the listener logs the message and posts it as JSON with Type 0 to the
 * server, ignoring the result.
 */
package com.js.winechainfast.application

import android.util.Log
import com.js.library.common.util.CrashUtils
import com.js.library.common.util.PathUtils
import com.js.library.rx.transformer.RxTransformers
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.functions.Consumer
import rxhttp.wrapper.param.RxHttp

object ErrorReportingSetup {
    fun setup() {
        CrashUtils.init(PathUtils.getCrashPath(), ErrorReportListener)
    }

    // Logs the crash and reports it to the server; the outcome of the report is ignored
    private object ErrorReportListener : CrashUtils.OnCrashListener {
        override fun onCrash(message: String?, throwable: Throwable?) {
            Log.e("AcmeApp", message)
            // Only the message is sent; the throwable is not part of the report.
            RxHttp.postJson("Common/ErrorReport")
                .add("Type", 0)
                .add("Message", message)
                .asResponse(Void::class.java)
                .compose(RxTransformers.ioToMain())
                .subscribe(SuccessConsumer,ErrorConsumer)
        }

        /**
         * Both consumers are empty. Passing an error consumer keeps a failed report from reaching
         * RxJava as an unhandled error during crash handling.
         */
        object SuccessConsumer: Consumer<ResultEntity<Void>> {
            override fun accept(t: ResultEntity<Void>) { }
        }

        object ErrorConsumer: Consumer<Throwable> {
            override fun accept(t: Throwable) { }
        }
    }
}
