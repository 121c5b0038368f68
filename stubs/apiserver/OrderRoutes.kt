// Stand-in API server (see ApiServer.kt): my orders on the orders that PayRoutes takes
// (Status 1 unpaid, 2 paid; OrderStatus, where set, is the app's code), their parcels, after-sale
// returns with their negotiation log, and picture upload.
package apiserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.ZoneId

/** An order's status as the app reads it; without OrderStatus, 101 (to pay) while Status is 1, else 201 (paid). */
fun orderStatus(order: JsonObject) = order["OrderStatus"]?.asInt ?: if (order["Status"].asInt == 1) 101 else 201

fun ApiServer.orderRoutes() {
    val started = System.currentTimeMillis()
    fun now() = LocalDateTime.now().format(SECOND)
    fun millis(time: String) = LocalDateTime.parse(time, SECOND).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** The app's order status: set by the routes below, or else from PayRoutes' Status. */
    fun setStatus(order: JsonObject, status: Int, message: String? = null) {
        order.addProperty("OrderStatus", status)
        order.addProperty("ProcessMsg", message)
    }
    fun orders(call: Call) = rows("Orders").filter { it["UserId"].asInt == call.user["Id"].asInt }
    fun order(call: Call, code: Long) = orders(call).firstOrNull { it["OrderCode"].asLong == code } ?: throw Fail(404, "订单不存在")
    fun spec(order: JsonObject) = rows("ProductSpecs").firstOrNull { it["ProductSpecId"].asLong == order["ProductSpecId"].asLong }
    fun address(order: JsonObject) = rows("UserAddresses").firstOrNull { it["AddressCode"].asLong == order["AddressCode"].asLong }

    /** Payment ends 30 minutes after ordering; receipt confirms itself ReceiveHours after the server started. */
    fun endSeconds(order: JsonObject) = when (orderStatus(order)) {
        101 -> order["CreateTime"]?.asString?.let { millis(it) + 30 * 60_000L } ?: 0L
        301, 302 -> order["ReceiveHours"]?.asLong?.let { started + it * 3_600_000L } ?: 0L
        else -> 0L
    }
    fun products(order: JsonObject): List<JsonObject> {
        val spec = spec(order)
        fun plain(key: String) = spec?.get(key)?.asBigDecimal?.stripTrailingZeros()?.toPlainString()
        val price = if (order["WineAmount"].asDouble > 0) "${plain("WinePrice")}滴" else "¥${plain("CashPrice")}"
        return listOf(json("ProductId" to order["ProductId"].asLong, "ProductSpecId" to order["ProductSpecId"].asLong,
            "ProductType" to order["OrderType"].asInt, "ProductName" to order["ProductName"].asString,
            "ProductSpec" to spec?.get("ProductSpec")?.asString, "ProductPrice" to price, "PictureUrl" to spec?.get("PictureUrl")?.asString,
            "TransQty" to order["TransQty"].asInt, "IsRebuy" to false))
    }
    fun summary(order: JsonObject) = json("OrderCode" to order["OrderCode"].asLong, "OrderType" to order["OrderType"].asInt,
        "OrderStatus" to orderStatus(order), "OrgName" to order["OrgName"].asString, "Products" to products(order),
        "PostAmount" to order["Postage"].asDouble, "OrderAmount" to order["OrderAmount"].asDouble,
        "WineAmount" to order["WineAmount"].asDouble, "EndSeconds" to endSeconds(order), "ProcessMsg" to order["ProcessMsg"])

    /** The tabs of my orders: 0 all, 1 to pay, 2 to send, 3 to receive, 4 done, 5 after-sale. */
    val tabs = mapOf(1 to setOf(101, 102), 2 to setOf(201, 202), 3 to setOf(301, 302), 4 to setOf(501, 502),
        5 to setOf(203, 204, 205, 401, 506, 507))
    route("UserOrder/GetOrderList") { call ->
        val shown = tabs[call.optInt("Type")]
        call.page(orders(call).filter { shown == null || orderStatus(it) in shown }.sortedByDescending { it["OrderCode"].asLong }.map(::summary))
    }
    route("UserOrder/GetOrderDetail") { call ->
        val order = order(call, call.long("OrderCode"))
        summary(order).apply {
            add("UserAddress", address(order))
            add("CreateTime", order["CreateTime"])
        }
    }
    route("UserOrder/Cancel") { call ->
        val order = order(call, call.long("OrderCode"))
        if (orderStatus(order) != 101) throw Fail(400, "订单已支付，无法取消")
        order.addProperty("Status", 0)
        setStatus(order, 503)
        null
    }
    route("UserOrder/Delete") { call ->
        val order = order(call, call.long("OrderCode"))
        if (orderStatus(order) !in 501..507) throw Fail(400, "订单未完成，无法删除")
        table("Orders").remove(order)
        null
    }
    route("UserOrder/Confirm") { call ->
        val order = order(call, call.long("OrderCode"))
        if (orderStatus(order) !in 301..302) throw Fail(400, "订单未发货，无法确认收货")
        setStatus(order, 501)
        null
    }
    route("UserOrder/GetPostInfo") { call ->
        val order = order(call, call.long("OrderId"))
        val post = rows("OrderPosts").firstOrNull { it["OrderCode"].asLong == order["OrderCode"].asLong && it["ReturnCode"].asLong == call.optLong("ReturnId") }
        (post?.deepCopy() ?: json("PostState" to 0, "ErrorMsg" to "暂无物流信息", "PostList" to emptyList<Any>())).apply {
            add("Address", address(order))
        }
    }

    fun returns(call: Call) = rows("OrderReturns").filter { it["UserId"].asInt == call.user["Id"].asInt }
    /** The order's latest return, by OrderCode and, where given, ReturnCode. */
    fun returnOf(call: Call) = returns(call).filter {
        it["OrderCode"].asLong == call.long("OrderCode") && (!call.has("ReturnCode") || it["ReturnCode"].asLong == call.long("ReturnCode"))
    }.maxByOrNull { it["ReturnCode"].asLong } ?: throw Fail(404, "售后记录不存在")
    fun log(call: Call, ret: JsonObject, type: Int, title: String, content: String? = null, pictures: JsonArray? = null) =
        ret.getAsJsonArray("Logs").add(json("Type" to type, "Avatar" to null, "Name" to call.user["UserName"].asString, "Time" to now(),
            "Title" to title, "Content" to content, "ExpressName" to null, "ExpressNo" to null, "Pictures" to pictures))
    /** Moves the return from one of [from] to [to]; a final status ends the order's after-sale too. */
    fun move(call: Call, from: Set<Int>, to: Int, refusal: String): JsonObject {
        val ret = returnOf(call)
        if (ret["Status"].asInt !in from) throw Fail(400, refusal)
        ret.addProperty("Status", to)
        if (to >= 51) setStatus(order(call, ret["OrderCode"].asLong), 507)
        return ret
    }
    fun pictures(call: Call): JsonArray = JsonArray().also { urls ->
        call.params.getAsJsonArray("PictureIds")?.forEach { id ->
            urls.add(rows("Pictures").firstOrNull { it["Id"].asString == id.asString && it["UserId"].asInt == call.user["Id"].asInt }
                ?.get("Url") ?: throw Fail(400, "图片不存在"))
        }
    }
    val statusDesc = mapOf(1 to "等待商家处理", 11 to "商家已同意，请寄回商品", 12 to "商家已同意，请寄回商品", 13 to "商家提出了处理方案，请确认",
        21 to "商家已重新发货，请确认收货", 22 to "商家已重新发货，请确认收货", 31 to "平台介入处理中")

    route("OrderReturn/GetReturnInfo") { call ->
        val ret = returnOf(call)
        val order = order(call, ret["OrderCode"].asLong)
        val status = ret["Status"].asInt
        json("OrderCode" to order["OrderCode"].asLong, "Status" to status, "JudgeFlag" to ret["JudgeFlag"].asInt,
            "JudgeStatus" to ret["JudgeStatus"].asInt, "StatusDesc" to (statusDesc[status] ?: if (status in 55..58) "售后已关闭" else "售后已完成"),
            "RemainTime" to ret["RemainTime"]?.takeUnless { it.isJsonNull || status >= 51 }?.asString, "ExpressNo" to ret["ExpressNo"],
            "ProductInfo" to json("ProductName" to order["ProductName"].asString, "ProductLabel" to ret["ProductLabel"],
                "ProductPrice" to products(order)[0]["ProductPrice"].asString, "PictureUrl" to spec(order)?.get("PictureUrl")?.asString,
                "BuyQty" to ret["ReturnQty"].asInt, "Postage" to order["Postage"].asDouble),
            "OrgInfo" to json("OrgName" to order["OrgName"].asString, "OrgPhone" to ret["OrgPhone"].asString),
            "ProcessList" to listOf("申请售后" to true, "商家处理" to (status != 1), "售后完成" to (status >= 51))
                .map { (name, pass) -> json("Name" to name, "IsPass" to pass) },
            "LogList" to ret.getAsJsonArray("Logs").reversed(),
            "ReturnInfo" to json("ReturnCode" to ret["ReturnCode"].asLong, "ReturnTime" to ret["ReturnTime"].asString,
                "ReturnReason" to ret["ReturnReason"].asString, "ReturnType" to ret["ReturnType"].asString),
            "UserAddress" to address(order))
    }
    route("OrderReturn/GetApplyReturnInfo") { call ->
        val order = order(call, call.long("OrderCode"))
        json("ProductInfo" to json("ProductName" to order["ProductName"].asString, "ProductPrice" to products(order)[0]["ProductPrice"].asString,
            "PictureUrl" to spec(order)?.get("PictureUrl")?.asString, "BuyQty" to order["TransQty"].asInt, "Postage" to order["Postage"].asDouble),
            "ReasonList" to table("ReturnReasons"), "UserAddress" to address(order))
    }
    route("OrderReturn/ApplyReturn") { call ->
        val order = order(call, call.long("OrderCode"))
        if (orderStatus(order) !in setOf(301, 302, 501, 502)) throw Fail(400, "该订单暂不能申请售后")
        val reason = rows("ReturnReasons").firstOrNull { it["ReasonId"].asInt == call.optInt("ReasonId") } ?: throw Fail(400, "请选择退换原因")
        val qty = call.int("ReturnQty")
        if (qty !in 1..order["TransQty"].asInt) throw Fail(400, "退换数量有误")
        val code = nextId("OrderReturns", "ReturnCode", 8000L)
        val ret = json("ReturnCode" to code, "OrderCode" to order["OrderCode"].asLong, "UserId" to call.user["Id"].asInt, "Status" to 1,
            "JudgeFlag" to 1, "JudgeStatus" to 0, "ReturnType" to "退货退款", "ReturnReason" to reason["ReasonDesc"].asString,
            "ReturnTime" to now(), "RemainTime" to "商家处理剩余7天", "ReturnQty" to qty, "OrgPhone" to "400-800-0000", "Logs" to emptyList<Any>())
        table("OrderReturns").add(ret)
        log(call, ret, 1, "买家发起了退换货申请", call.optString("Content").ifEmpty { reason["ReasonDesc"].asString }, pictures(call))
        setStatus(order, 401, "退换货申请中，等待商家处理")
        null
    }
    route("OrderReturn/SupplyReturn") { call ->
        val ret = returnOf(call)
        if (ret["Status"].asInt != 1 && !(ret["Status"].asInt == 31 && ret["JudgeStatus"].asInt in setOf(1, 3))) throw Fail(400, "当前状态不能补充说明")
        val pictures = pictures(call)
        if (call.optString("Content").isBlank() && pictures.isEmpty) throw Fail(400, "请填写补充说明")
        log(call, ret, 3, "买家补充了说明", call.optString("Content"), pictures)
        if (ret["JudgeStatus"].asInt == 3) ret.addProperty("JudgeStatus", 1)
        null
    }
    route("OrderReturn/CancelReturn") { call -> log(call, move(call, setOf(1), 55, "当前状态不能撤销申请"), 2, "买家撤销了退换货申请"); null }
    route("OrderReturn/ApplyJudge") { call ->
        val ret = returnOf(call)
        if (ret["JudgeFlag"].asInt != 1 || ret["Status"].asInt >= 31) throw Fail(400, "平台介入仅1次机会")
        ret.addProperty("Status", 31)
        ret.addProperty("JudgeStatus", 1)
        ret.addProperty("JudgeFlag", 2)
        log(call, ret, 20, "买家申请了平台介入")
        null
    }
    route("OrderReturn/CancelJudge") { call ->
        val ret = returnOf(call)
        if (ret["Status"].asInt != 31 || ret["JudgeStatus"].asInt != 1) throw Fail(400, "当前状态不能撤销介入")
        log(call, move(call, setOf(31), 56, ""), 2, "买家撤销了平台介入")
        null
    }
    route("OrderReturn/AgreeProcess") { call -> log(call, move(call, setOf(13), 53, "当前状态不能同意处理"), 1, "买家同意了处理方案"); null }
    route("OrderReturn/ConfirmReceive") { call -> log(call, move(call, setOf(21, 22), 52, "当前状态不能确认收货"), 1, "买家确认收货，换货完成"); null }

    /** A multipart form with one file part; EncryptInterceptor leaves it as it is. The picture's id. */
    route("Picture/Upload") { call ->
        val body = String(call.body, Charsets.ISO_8859_1)
        val boundary = body.substringBefore("\r\n")
        val part = body.split(boundary).firstOrNull { "filename=\"" in it } ?: throw Fail(400, "请选择图片")
        val name = part.substringAfter("filename=\"").substringBefore('"')
        val size = part.substringAfter("\r\n\r\n").removeSuffix("--").removeSuffix("\r\n").length
        val id = nextId("Pictures")
        table("Pictures").add(json("Id" to id.toString(), "UserId" to call.user["Id"].asInt, "Name" to name, "Size" to size,
            "Url" to "${baseUrl}Picture/File/$id.${name.substringAfterLast('.', "jpg")}"))
        id.toString()
    }
}
