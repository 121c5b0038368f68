package com.js.winechainfast.application

import android.util.Log
import com.js.library.common.util.CrashUtils
import com.js.library.common.util.PathUtils
import com.js.library.rx.schedulers.SchedulerProvider
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.functions.Consumer
import rxhttp.wrapper.param.G

object ErrorReportingSetup {
    fun setup() {
        // The listener is registered against the crash path from PathUtils.
        CrashUtils.init(PathUtils.getCrashPath(), ErrorReportListener)
    }

    // Logs the crash and reports it to the server; the outcome of the report is ignored
    private object ErrorReportListener : CrashUtils.OnCrashListener {
        override fun onCrash(message: String?, throwable: Throwable?) {
            Log.e("AcmeApp", message)
            G.t0("Common/ErrorReport")
                .g1("Type", 0)
                .g1("Message", message)
                .I(Void::class.java)
                .A0(SchedulerProvider.instance.provideScheduler())
                .c(SuccessConsumer,ErrorConsumer)
        }

        object SuccessConsumer: Consumer<ResultEntity> {
            override fun accept(t: ResultEntity?) { }
        }

        /**
         * Report failures are dropped, so nothing more is thrown while a crash is already being
         * handled.
         */
        object ErrorConsumer: Consumer<Throwable> {
            override fun accept(t: Throwable?) { }
        }
    }
}
