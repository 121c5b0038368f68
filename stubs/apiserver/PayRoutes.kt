// Stand-in API server (see ApiServer.kt): the user's delivery addresses,
// ordering (postage by the address's province) and payment (wine balance, Alipay, WeChat Pay).
package apiserver

import com.google.gson.JsonObject

fun ApiServer.payRoutes() {

    fun addresses(call: Call) = rows("UserAddresses").filter { it["UserId"].asInt == call.user["Id"].asInt }
    fun address(call: Call) = addresses(call).firstOrNull { it["AddressCode"].asLong == call.long("AddressCode") }
        ?: throw Fail(404, "收货地址不存在")
    fun regionName(call: Call, key: String) =
        rows("Regions").firstOrNull { it["RegionId"].asInt == call.int(key) }?.get("Name")?.asString ?: throw Fail(400, "所在地区有误")

    route("UserAddress/GetUserAddressList") { call -> addresses(call).sortedByDescending { it["IsDefault"].asBoolean } }
    route("UserAddress/GetUserAddress") { call -> address(call) }
    route("UserAddress/SaveAddress") { call ->
        val mine = addresses(call)
        val row = if (call.optLong("AddressCode") != 0L) address(call) else JsonObject().also {
            it.addProperty("AddressCode", nextId("UserAddresses", "AddressCode"))
            it.addProperty("UserId", call.user["Id"].asInt)
            it.addProperty("IsDefault", mine.isEmpty())
            table("UserAddresses").add(it)
        }
        for (key in listOf("ContactName", "ContactTel", "Address")) row.addProperty(key, call.string(key))
        for (level in listOf("Province", "City", "District")) {
            row.addProperty(level, regionName(call, level + "Code"))
            row.addProperty(level + "Code", call.int(level + "Code"))
        }
        json("AddressCode" to row["AddressCode"].asLong)
    }
    route("UserAddress/SetDefault") { call ->
        val code = address(call)["AddressCode"].asLong
        addresses(call).forEach { it.addProperty("IsDefault", it["AddressCode"].asLong == code) }
        null
    }
    route("UserAddress/Delete") { call ->
        val row = address(call)
        table("UserAddresses").remove(row)
        if (row["IsDefault"].asBoolean) addresses(call).firstOrNull()?.addProperty("IsDefault", true)
        null
    }

    fun spec(id: Long) = rows("ProductSpecs").firstOrNull { it["ProductSpecId"].asLong == id } ?: throw Fail(404, "商品不存在")
    /** Postage of [spec] to [province]: flag 2 where it is not delivered, free where the spec says so. */
    fun postage(spec: JsonObject, province: Int): JsonObject {
        fun listed(key: String) = spec.getAsJsonArray(key)?.any { it.asInt == province } == true
        val flag = if (listed("NoDeliveryProvinces")) 2 else 1
        val postage = if (flag == 2 || listed("FreePostageProvinces")) 0.0 else spec["Postage"].asDouble
        return json("Postage" to postage, "PostageFlag" to flag)
    }

    route("UserOrder/CalculatePostage") { call ->
        call.user
        postage(spec(call.long("ProductSpecId")), call.int("ProvinceCode"))
    }
    route("UserOrder/GetConfirmInfo") { call ->
        call.user
        data.getAsJsonObject("OrderConfirmInfo")
    }
    route("UserOrder/SubmitOrder") { call ->
        val address = address(call)
        val item = call.params.getAsJsonArray("Products")?.firstOrNull()?.asJsonObject ?: throw Fail(400, "请选择商品")
        val spec = spec(item["ProductSpecId"].asLong)
        val qty = item["TransQty"].asInt
        if (qty <= 0) throw Fail(400, "购买数量有误")
        val postage = postage(spec, address["ProvinceCode"].asInt)
        if (postage["PostageFlag"].asInt != 1) throw Fail(400, "该地区暂不支持配送")
        val code = nextId("Orders", "OrderCode", 2026050000L)
        table("Orders").add(json("OrderCode" to code, "UserId" to call.user["Id"].asInt, "OrderType" to call.int("OrderType"),
            "Status" to 1, "AddressCode" to address["AddressCode"].asLong, "ProductId" to spec["ProductId"].asLong,
            "ProductSpecId" to spec["ProductSpecId"].asLong, "ProductName" to spec["ProductName"].asString,
            "OrgCode" to spec["OrgCode"].asLong, "OrgName" to spec["OrgName"].asString, "TransQty" to qty,
            "Postage" to postage["Postage"].asDouble, "WineAmount" to spec["WinePrice"].asDouble * qty,
            "OrderAmount" to spec["CashPrice"].asDouble * qty + postage["Postage"].asDouble,
            "CreateTime" to java.time.LocalDateTime.now().format(SECOND)))
        json("OrderCode" to code)
    }

    fun order(call: Call, code: Long) = rows("Orders").firstOrNull { it["OrderCode"].asLong == code && it["UserId"].asInt == call.user["Id"].asInt }
        ?: throw Fail(404, "订单不存在")
    /** The order is paid: its wine leaves the user's balance. */
    fun paid(call: Call, order: JsonObject) {
        call.user.addProperty("Wine", call.user["Wine"].asDouble - order["WineAmount"].asDouble)
        order.addProperty("Status", 2)
    }

    route("UserPayment/GetPaymentInfo") { call ->
        val order = order(call, call.long("OrderCode"))
        json("OrderCode" to order["OrderCode"].asLong, "OrderType" to order["OrderType"].asInt,
            "OrderAmount" to order["OrderAmount"].asDouble, "WineAmount" to order["WineAmount"].asDouble,
            "SgAmount" to 0.0, "WineBalance" to call.user["Wine"].asDouble, "SgBalance" to 0.0)
    }
    route("UserPayment/GoPay") { call ->
        val order = order(call, call.params.getAsJsonArray("OrderCodeList")?.firstOrNull()?.asLong ?: throw Fail(400, "请选择订单"))
        if (order["Status"].asInt != 1) throw Fail(400, "订单已支付")
        if (call.user["Wine"].asDouble < order["WineAmount"].asDouble) throw Fail(400, "圣酒余额不足")
        val payId = nextId("Payments", "PayId", 7000L)
        if (order["OrderAmount"].asDouble <= 0) {
            paid(call, order)
            return@route json("PayFlag" to 1, "PayId" to payId, "Token" to "", "WeixinPayload" to emptyMap<String, String>())
        }
        val type = call.int("OtherPayType")
        if (type != 2 && type != 4) throw Fail(400, "不支持的支付方式")
        val detailId = payId * 10 + 1
        table("Payments").add(json("PayId" to payId, "PayDetailId" to detailId, "OrderCode" to order["OrderCode"].asLong,
            "OtherPayType" to type, "Status" to 0))
        val amount = order["OrderAmount"].asDouble
        json("PayFlag" to 3, "PayId" to payId, "PayDetailId" to detailId,
            "Token" to if (type == 2) "app_id=2021000000000000&method=alipay.trade.app.pay&biz_content=" +
                "{\"out_trade_no\":\"$detailId\",\"total_amount\":\"$amount\"}&sign_type=RSA2&sign=stand-in" else "",
            "WeixinPayload" to if (type == 4) mapOf("PrePayId" to "wx$detailId", "AppId" to "YOUR_WECHAT_APP_ID",
                "PartnerId" to "1900000109", "NonceStr" to "n$payId", "TimeStamp" to "${System.currentTimeMillis() / 1000}",
                "Package" to "Sign=WXPay", "Sign" to "stand-in") else emptyMap())
    }
    route("UserPayment/ClientNotify") { call ->
        val payment = rows("Payments").firstOrNull {
            it["PayId"].asLong == call.long("PayId") && it["PayDetailId"].asLong == call.long("PayDetailId") && it["Status"].asInt == 0
        } ?: throw Fail(404, "支付记录不存在")
        val order = order(call, payment["OrderCode"].asLong)
        if (order["Status"].asInt != 1) throw Fail(400, "订单已支付")
        payment.addProperty("Status", 1)
        paid(call, order)
        null
    }
    route("UserPayment/GetPayResult") { call ->
        val order = order(call, call.long("OrderCode"))
        json("OrderCode" to order["OrderCode"].asLong, "ProductName" to order["ProductName"].asString,
            "OrgName" to order["OrgName"].asString, "WineAmount" to order["WineAmount"].asDouble,
            "OrderAmount" to order["OrderAmount"].asDouble)
    }
}
