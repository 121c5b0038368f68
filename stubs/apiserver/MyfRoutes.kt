// Stand-in API server (see ApiServer.kt): the partner (MYF) pages. MyfCities are the partner
// areas (provinces), each with its parts (TotalLimit), the parts exchanged (TotalCount), the holy
// wine a part costs and what it released; MyfHoldings are the users' parts, MyfCityProfits their
// incomes. Exchanging parts (pay password) takes the holy wine and adds the parts.
package apiserver

import com.google.gson.JsonObject

fun ApiServer.myfRoutes() {
    fun city(code: Int) = rows("MyfCities").firstOrNull { it["AreaCode"].asInt == code } ?: throw Fail(404, "该地区暂未开放合伙人")
    fun holding(call: Call, code: Int) = rows("MyfHoldings").firstOrNull { it["UserId"].asInt == call.user["Id"].asInt && it["AreaCode"].asInt == code }
    fun profits(call: Call, code: Int? = null) = rows("MyfCityProfits")
        .filter { it["UserId"].asInt == call.user["Id"].asInt && (code == null || it["AreaCode"].asInt == code) }
    /** A city as the index shows it to the user: the user's parts, and whether parts are left. */
    fun shown(call: Call, city: JsonObject) = city.deepCopy().apply {
        addProperty("BuyCount", holding(call, city["AreaCode"].asInt)?.get("BuyCount")?.asInt ?: 0)
        addProperty("IsBuyable", city["TotalCount"].asInt < city["TotalLimit"].asInt)
    }

    // 100000 is the whole country: its children are the provinces.
    route("MyfPartner/GetMyfAreaList") { call ->
        val parent = call.int("parentId").let { if (it == 100000) 0 else it }
        table("Regions").filter { it.asJsonObject["ParentId"].asInt == parent }
    }
    route("MyfPartner/GetPartnerIndex") { call ->
        mapOf("Banner" to table("MyfBanner"), "CityList" to rows("MyfCities").map { shown(call, it) })
    }
    route("MyfPartner/GetRankList") { call ->
        val key = when (call.int("RankType")) { 1 -> "TodayAmount"; 2 -> "TotalAmount"; else -> "TotalCount" }
        rows("MyfCities").sortedByDescending { it[key].asDouble }.map { mapOf("Name" to it["Name"].asString, "Amount" to it[key].asDouble) }
    }
    route("MyfPartner/GetSubmitPartnerInfo") { call ->
        val city = city(call.int("AreaCode"))
        mapOf("AreaCode" to city["AreaCode"].asInt, "AreaName" to city["Name"].asString, "Price" to city["Price"].asDouble,
            "RemainCount" to city["TotalLimit"].asInt - city["TotalCount"].asInt, "Wine" to call.user["Wine"].asDouble)
    }
    route("MyfPartner/SubmitPartnerInfo") { call ->
        val user = call.user
        val city = city(call.int("AreaCode"))
        if (call.int("Type") != 1) throw Fail(400, "不支持的兑换方式")
        checkPayPwd(user, call.optString("PayPwd"))
        val count = call.int("BuyCount")
        if (count <= 0 || count > city["TotalLimit"].asInt - city["TotalCount"].asInt) throw Fail(400, "剩余份数不足")
        val cost = city["Price"].asDouble * count
        if (user["Wine"].asDouble < cost) throw Fail(400, "圣酒余额不足")
        user.addProperty("Wine", user["Wine"].asDouble - cost)
        city.addProperty("TotalCount", city["TotalCount"].asInt + count)
        val held = holding(call, city["AreaCode"].asInt) ?: JsonObject().also {
            it.addProperty("UserId", user["Id"].asInt)
            it.addProperty("AreaCode", city["AreaCode"].asInt)
            it.addProperty("BuyCount", 0)
            table("MyfHoldings").add(it)
        }
        held.addProperty("BuyCount", held["BuyCount"].asInt + count)
        null
    }
    route("MyfPartner/GetPartnerCityList") { call ->
        val cities = rows("MyfHoldings").filter { it["UserId"].asInt == call.user["Id"].asInt }.map { held ->
            shown(call, city(held["AreaCode"].asInt)).apply {
                addProperty("TotalAmount", profits(call, held["AreaCode"].asInt).sumOf { it["Amount"].asDouble })
            }
        }
        mapOf("TotalIncome" to profits(call).sumOf { it["Amount"].asDouble }, "CityList" to cities)
    }
    route("MyfPartner/GetCityProfitList") { call ->
        call.page(profits(call, call.int("AreaCode")).sortedByDescending { it["Id"].asLong })
    }
}
