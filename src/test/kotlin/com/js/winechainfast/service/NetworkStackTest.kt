/*
 * Robolectric tests exercise the app's network code against the fake server. Region sync writes
 * the server's region list into Room. The default uncaught-exception handler files a report that
 * the server stores. A refused envelope becomes an ApiException through GlobalErrorHandler, and
 * EncryptInterceptor fails the OkHttp call on a timeout or on an answer it can't decrypt. Since
 * these results land off the test thread, each test polls for them with `waitUntil`.
 */
package com.js.winechainfast.service

import android.content.Intent
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.application.ErrorReportingSetup
import com.js.winechainfast.application.JSDataBase
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.interceptor.EncryptInterceptor
import com.js.winechainfast.network.error.ApiException
import com.js.winechainfast.network.error.GlobalErrorHandler
import com.js.winechainfast.waitUntil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rxhttp.wrapper.param.RxHttp
import java.io.IOException
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class NetworkStackTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun regionSyncStoresTheServersListInRoom() {
        val app = RuntimeEnvironment.getApplication()
        AreaService.start(app)
        // the system runs the job that start enqueued: the service's work on its worker thread
        val service = Robolectric.buildService(AreaService::class.java).create().get()
        // `onHandleWork` is not public, so it is made accessible and called directly with an empty
        // intent.
        AreaService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent())

        val dao = JSDataBase.getDatabase().areaDao()
        // This waits until the DAO's stream gives a non-empty list before reading it.
        waitUntil { dao.getAllAreas().blockingFirst().isNotEmpty() }
        val areas = dao.getAllAreas().blockingFirst()
        // The counts must match, so every server row was stored.
        assertEquals(api.server.table("Regions").size(), areas.size)
        // `single` fails if region 330100 is missing or stored twice.
        val hangzhou = areas.single { it.regionId == 330100 }
        assertEquals(330000, hangzhou.parentId)
        assertEquals("杭州市", hangzhou.name)
        assertEquals(listOf("GET Region/GetAllBaiduRegionList"), api.server.requests)
    }

    @Test
    fun crashReportReachesTheServerEncrypted() {
        ErrorReportingSetup.setup()
        // The handler is called directly rather than by throwing, so the test thread keeps
        // running.
        Thread.getDefaultUncaughtExceptionHandler()!!
            .uncaughtException(Thread.currentThread(), IllegalStateException("boom in test"))

        val reports = api.server.table("ErrorReports")
        waitUntil { reports.size() > 0 }
        val report = reports[0].asJsonObject
        // The stored report has Type 0, and its message carries the exception's class and text.
        assertEquals(0, report["Type"].asInt)
        assertTrue(report["Message"].asString.contains("IllegalStateException: boom in test"))
    }

    @Test
    fun failedEnvelopeReachesTheErrorBranch() {
        var error: Throwable? = null
        // Binding a device with no login should be refused; `asResponse` reads the envelope and
        // the composed handler turns its failure into an error.
        RxHttp.postJson("Push/Bind").add("DeviceToken", "t1").asResponse(Void::class.java)
            .compose(GlobalErrorHandler.handlerGlobalError<ResultEntity<Void>>())
            .subscribe({}, { error = it })

        // `error` is set from the Rx callback, so the test polls for it.
        waitUntil { error != null }
        // The cast fails if the error is of any other type.
        assertEquals(401, (error as ApiException).code)
        assertEquals("请先登录", error!!.message)
    }

    @Test
    fun encryptedPostThatFailsFailsTheCall() {
        val sent = mutableListOf<String>()
        // EncryptInterceptor runs first. The second interceptor records each body as it leaves
        // encryption, and `answer` then stands in for the network.
        fun client(answer: (Interceptor.Chain) -> Response) = OkHttpClient.Builder().addInterceptor(EncryptInterceptor())
            .addInterceptor { chain -> sent += Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8(); answer(chain) }.build()
        // The body is plain JSON that holds the password "secret".
        val login = Request.Builder().url(api.server.baseUrl + "Auth/Login").post("{\"Password\":\"secret\"}".toRequestBody()).build()

        // the encrypted call times out: the call fails, and the password never goes out in plain text
        assertThrows(IOException::class.java) { client { throw SocketTimeoutException() }.newCall(login).execute() }
        // Exactly one body got past the encryption before the timeout.
        assertEquals(1, sent.size)
        assertFalse(sent[0].contains("secret"))

        // an answer that can't be decrypted fails the call too
        val plain = { chain: Interceptor.Chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{\"Code\":0}".toResponseBody()).build()
        }
        // A plain JSON answer that is not encrypted makes the call throw IOException as well.
        assertThrows(IOException::class.java) { client(plain).newCall(login).execute() }
    }
}
