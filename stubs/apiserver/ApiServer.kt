// Stand-in for the app's API server, which can't be had: an HTTP server on 127.0.0.1 that speaks
// the app's protocol. Its data lives in memory, seeded from seed.json; each path's answer is
// computed from that data and the request (the routes in *Routes.kt). GET parameters come in the
// query; a POST body is IV ‖ AES/CBC(JSON) with the key of the "encryption" stand-in, and its
// answer goes back encrypted with the same IV. Answers are the envelope {Code, Desc, Data} with
// PascalCase keys; Auth paths set the session cookie that later calls need. The pictures that the
// data names ({server}/img/...) it serves itself, a plain solid image each.
package apiserver

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.util.JniUtils
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.time.format.DateTimeFormatter
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

class ApiServer private constructor(port: Int) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val data: JsonObject = javaClass.getResourceAsStream("/apiserver/seed.json")!!.reader(Charsets.UTF_8)
        .use { JsonParser.parseString(it.readText().replace("{server}", "http://127.0.0.1:${server.address.port}")).asJsonObject }
    private val routes = HashMap<String, (Call) -> Any?>()
    private val sessions = ConcurrentHashMap<String, Int>()
    private val key = SecretKeySpec(Base64.getDecoder().decode(JniUtils.encryptionAesKey()), "AES")

    /** Every request that reached the server, as "METHOD Path". */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/api/"

    init {
        commonRoutes()
        manorRoutes()
        myfRoutes()
        cashRoutes()
        accountRoutes()
        payRoutes()
        searchMessageShareRoutes()
        sealRoutes()
        tasteRoutes()
        collectWineRoutes()
        productRoutes()
        nodeRoutes()
        orderRoutes()
        homeRoutes()
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/api/") { exchange ->
            exchange.use {
                try {
                    handle(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    it.sendResponseHeaders(500, -1)
                }
            }
        }
        server.createContext("/img/") { exchange -> exchange.use { picture(it) } }
        server.start()
    }

    /** A solid picture in a colour of its own path. */
    private fun picture(exchange: HttpExchange) {
        val color = Color.HSBtoRGB((exchange.requestURI.path.hashCode() and 0xFFFF) / 65536f, 0.35f, 0.85f)
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, 240, 240, IntArray(240 * 240) { color }, 0, 240) }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, png.size.toLong())
        exchange.responseBody.write(png)
    }

    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    fun stop() = server.stop(0)

    /** The rows of a top-level collection of the data. */
    fun table(name: String): JsonArray = data.getAsJsonArray(name) ?: JsonArray().also { data.add(name, it) }

    /** The rows of a top-level collection, as objects. */
    fun rows(name: String): List<JsonObject> = table(name).map { it.asJsonObject }

    /** The rows of [name] that belong to the call's user (401 without a session). */
    fun rows(name: String, call: Call) = rows(name).filter { it["UserId"].asInt == call.user["Id"].asInt }

    /** One more than the highest [key] of [name]'s rows, or than [start] while there are none. */
    fun nextId(name: String, key: String = "Id", start: Long = 0L): Long = (rows(name).maxOfOrNull { it[key].asLong } ?: start) + 1

    /** Takes the SMS code (Common/GetSmsCodePost) sent to [phone], or fails. */
    fun useSmsCode(phone: String, code: String) {
        val row = table("SmsCodes").lastOrNull { it.asJsonObject["Phone"].asString == phone && it.asJsonObject["Code"].asString == code }
            ?: throw Fail(400, "验证码错误")
        table("SmsCodes").remove(row)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/")
        val post = exchange.requestMethod == "POST"
        requests += "${exchange.requestMethod} $path"
        val raw = exchange.requestBody.readBytes()
        // an upload comes as a plain multipart form, as EncryptInterceptor leaves it
        val iv = if (post && raw.size >= 16 && path != "Picture/Upload") raw.copyOfRange(0, 16) else null
        val params = JsonObject()
        exchange.requestURI.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            params.addProperty(decode(it.substringBefore('=')), decode(it.substringAfter('=', "")))
        }
        if (iv != null) {
            val json = String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(raw, 16, raw.size - 16), Charsets.UTF_8)
            JsonParser.parseString(json).takeIf { it.isJsonObject }?.asJsonObject?.entrySet()
                ?.forEach { (k, v) -> params.add(k, v) }
        }
        val cookie = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
            .map { it.trim() }.firstOrNull { it.startsWith("$SESSION=") }?.substringAfter('=')
        val call = Call(this, path, params, cookie?.let { sessions[it] }).also { it.body = raw }
        val envelope = JsonObject()
        synchronized(this) {
            try {
                val handler = routes[path] ?: throw Fail(404, "no such path: $path")
                envelope.add("Data", gson.toJsonTree(handler(call)) ?: JsonNull.INSTANCE)
                envelope.addProperty("Code", ResultEntity.SUCCESS)
                envelope.addProperty("Desc", "成功")
            } catch (fail: Fail) {
                envelope.addProperty("Code", fail.code)
                envelope.addProperty("Desc", fail.message)
                envelope.add("Data", JsonNull.INSTANCE)
            }
        }
        call.loginUserId?.let { userId ->
            val session = UUID.randomUUID().toString()
            sessions[session] = userId
            exchange.responseHeaders.add("Set-Cookie", "$SESSION=$session; Path=/; Max-Age=2592000")
        }
        val json = envelope.toString().toByteArray(Charsets.UTF_8)
        val body = if (iv != null) cipher(Cipher.ENCRYPT_MODE, iv).doFinal(json) else json
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun cipher(mode: Int, iv: ByteArray) =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, key, IvParameterSpec(iv)) }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    companion object {
        const val SESSION = "session"
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).serializeNulls().create()

        /** Starts a server on 127.0.0.1 at [port] (0: any free port). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0) = ApiServer(port)
    }
}

/** A failed answer: the envelope carries [code] and the message. */
class Fail(val code: Int, message: String) : Exception(message)

/** The user's pay password must be set and be [pwd]. */
fun checkPayPwd(user: JsonObject, pwd: String) {
    val stored = user["PayPwd"]?.asString ?: throw Fail(400, "请先设置支付密码")
    if (pwd != stored) throw Fail(400, "支付密码错误")
}

/** An object of [pairs], as the answers write it. */
fun json(vararg pairs: Pair<String, Any?>): JsonObject = ApiServer.gson.toJsonTree(mapOf(*pairs)).asJsonObject

val MINUTE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
val SECOND: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** One request: its path, its parameters (query or body), and the logged-in user, if any. */
class Call(val server: ApiServer, val path: String, val params: JsonObject, private val userId: Int?) {
    var loginUserId: Int? = null
        private set

    /** The request body as it came (for an upload, the multipart form). */
    var body = ByteArray(0)

    /** The logged-in user's row; fails with 401 for a call without a session. */
    val user: JsonObject
        get() = userId?.let { id -> server.rows("Users").firstOrNull { it["Id"].asInt == id } }
            ?: throw Fail(401, "请先登录")

    val isLoggedIn get() = userId != null

    fun login(user: JsonObject) {
        loginUserId = user["Id"].asInt
    }

    fun has(key: String) = params[key]?.takeUnless { it.isJsonNull || (it.isJsonPrimitive && it.asString.isEmpty()) } != null
    fun string(key: String): String = params[key]?.takeUnless { it.isJsonNull }?.asString ?: throw Fail(400, "缺少参数 $key")
    fun int(key: String): Int = string(key).toInt()
    fun long(key: String): Long = string(key).toLong()
    fun optString(key: String, default: String = "") = if (has(key)) string(key) else default
    fun optInt(key: String, default: Int = 0) = if (has(key)) int(key) else default
    fun optLong(key: String, default: Long = 0) = if (has(key)) long(key) else default

    /** One page of [rows] by PageIndex (from 0) and PageSize (20), with [extra] beside it. */
    fun page(rows: List<JsonElement>, extra: Any? = null): JsonObject {
        val size = optInt("PageSize", 20)
        val index = optInt("PageIndex", 0)
        return JsonObject().apply {
            add("PageData", JsonArray().also { page -> rows.drop(index * size).take(size).forEach { page.add(it) } })
            add("ExtraData", ApiServer.gson.toJsonTree(extra))
        }
    }
}
