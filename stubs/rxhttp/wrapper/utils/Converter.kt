// Replacement for RxHttp's runtime (no registry serves it): a response's body as the given type,
// through the converter set in RxHttpPlugins; a status of 400 or more fails.
package rxhttp.wrapper.utils

import okhttp3.Response
import rxhttp.RxHttpPlugins
import java.io.IOException
import java.lang.reflect.Type

@Throws(IOException::class)
fun <R> Response.convert(type: Type): R {
    if (!isSuccessful) throw IOException("HTTP $code ${request.url}")
    val body = body ?: throw IOException("no body: ${request.url}")
    return RxHttpPlugins.getConverter().convert(body, type)
}
