// Replacement for RxHttp's runtime (no registry serves it): reads a response body as JSON.
package rxhttp.wrapper.converter

import com.google.gson.Gson
import okhttp3.ResponseBody
import java.lang.reflect.Type

class GsonConverter private constructor(val gson: Gson) {
    fun <T> convert(body: ResponseBody, type: Type): T = body.charStream().use { gson.fromJson(it, type) }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(gson: Gson = Gson()) = GsonConverter(gson)
    }
}
