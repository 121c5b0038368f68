// Replacement for RxHttp's runtime (no registry serves it): the client and the converter that every request uses.
package rxhttp

import okhttp3.OkHttpClient
import rxhttp.wrapper.converter.GsonConverter

object RxHttpPlugins {
    private var client: OkHttpClient? = null
    private var converter = GsonConverter.create()

    @JvmStatic
    fun init(client: OkHttpClient) = apply { this.client = client }

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient = client ?: OkHttpClient().also { client = it }

    @JvmStatic
    fun setConverter(converter: GsonConverter) = apply { this.converter = converter }

    @JvmStatic
    fun getConverter() = converter
}
