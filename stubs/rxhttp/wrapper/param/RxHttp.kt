// Replacement for the class that RxHttp's annotation processor generates (no registry serves the
// library): requests on the client given to init, against ApiConfig's @DefaultDomain, or against
// the system property "rxhttp.default.domain" where it is set; results parsed by ResultParser.
package rxhttp.wrapper.param

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.http.ApiConfig
import com.js.winechainfast.parser.ResultParser
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.entity.ParameterizedTypeImpl
import rxhttp.wrapper.parse.AbstractParser

class RxHttp private constructor(private val method: String, private val path: String) {
    private val params = JsonObject()
    private val files = mutableListOf<Pair<String, File>>()

    /** A value goes through the converter's Gson, as RxHttp serializes a JSON body. */
    fun add(key: String, value: Any?): RxHttp {
        params.add(key, if (value is JsonElement) value else RxHttpPlugins.getConverter().gson.toJsonTree(value))
        return this
    }

    /** A file part of a postForm body. */
    fun addFile(key: String, file: File): RxHttp {
        files += key to file
        return this
    }

    fun addAll(json: JsonObject): RxHttp {
        json.entrySet().forEach { (key, value) -> params.add(key, value) }
        return this
    }

    fun <T> asResponse(type: Class<T>): Observable<ResultEntity<T>> = asParser(ResultParser(type))

    fun <T> asResponseList(type: Class<T>): Observable<ResultEntity<List<T>>> =
        asParser(ResultParser(ParameterizedTypeImpl.get(List::class.java, type)))

    fun <T> asResponsePageDataEntity(type: Class<T>): Observable<ResultEntity<PageDataEntity<T>>> =
        asParser(ResultParser(ParameterizedTypeImpl.get(PageDataEntity::class.java, type)))

    fun <T> asParser(parser: AbstractParser<T>): Observable<T> = Observable.create<T> { emitter ->
        val call = RxHttpPlugins.getOkHttpClient().newCall(buildRequest())
        emitter.setCancellable { call.cancel() }
        try {
            val result = call.execute().use { parser.onParse(it) }
            emitter.onNext(result!!)
            emitter.onComplete()
        } catch (e: Exception) {
            if (!emitter.isDisposed) emitter.onError(e)
        }
    }.subscribeOn(Schedulers.io())

    fun buildRequest(): Request {
        val url = (System.getProperty("rxhttp.default.domain") ?: ApiConfig.baseUrl).toHttpUrl()
            .resolve(path) ?: throw IllegalArgumentException("bad path $path")
        return if (method == "GET") {
            val builder = url.newBuilder()
            params.entrySet().forEach { (key, value) ->
                builder.addQueryParameter(key, if (value.isJsonPrimitive) value.asString else value.toString())
            }
            Request.Builder().url(builder.build()).get().build()
        } else if (method == FORM) {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            params.entrySet().forEach { (key, value) -> body.addFormDataPart(key, if (value.isJsonPrimitive) value.asString else value.toString()) }
            files.forEach { (key, file) -> body.addFormDataPart(key, file.name, file.asRequestBody(OCTET)) }
            Request.Builder().url(url).post(body.build()).build()
        } else {
            Request.Builder().url(url).method(method, params.toString().toRequestBody(JSON)).build()
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val OCTET = "application/octet-stream".toMediaType()
        private const val FORM = "POST_FORM"

        /**
         * The debug argument is ignored here, while in RxHttp it turns on request logging.
         */
        @JvmStatic
        fun init(client: OkHttpClient, debug: Boolean) {
            RxHttpPlugins.init(client)
        }

        @JvmStatic
        fun get(path: String, vararg formatArgs: Any?) = RxHttp("GET", format(path, formatArgs))

        @JvmStatic
        fun postJson(path: String, vararg formatArgs: Any?) = RxHttp("POST", format(path, formatArgs))

        /** A multipart form POST: its params as form fields, its files as file parts. */
        @JvmStatic
        fun postForm(path: String, vararg formatArgs: Any?) = RxHttp(FORM, format(path, formatArgs))

        private fun format(path: String, args: Array<out Any?>) = if (args.isEmpty()) path else path.format(*args)
    }
}
