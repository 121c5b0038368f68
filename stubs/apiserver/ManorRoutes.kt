// Stand-in API server (see ApiServer.kt): the manor and its lucky exchange.
// Lucky exchange: the seeded times of Activities and LuckEntries are as of SeedTime; at start they
// move on by the time since then (in whole minutes), so that the seed's running activities run
// now. An activity is to come (1) before its BeginTime, running (2, search type 1 with them) until
// its EndTime and then ended (5, search type 2); RemainSeconds count to its end. Each
// participation is a row of LuckEntries with its exchange number. At start the UserCount
// participations an activity was seeded with are made (other users, named from LuckNames), then
// the seeded LuckEntries follow; numbers count up from 10000001 per activity. LuckDraws holds
// each drawn activity's lucky number and the winner's prize. What a user sees is worked out per
// user: 2 not joined, 3 joined, 4 joined and not won, 5 won, 6 ended without them.
// The manor tabs' lists: a row of ManorListings puts a product (a row of ProductSpecs) on a menu's tab, in a category of it (0: none);
// ManorRecommend makes the recommend tab's modules. A product's sold count is its listed SoldQty
// plus what orders took of it, which the index's statistic lines tell too; the lucky exchange's
// statistic counts each activity's entries.
package apiserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** An activity's time, to the minute or to the second. */
private fun time(a: JsonObject, key: String) = LocalDateTime.parse(a[key].asString, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]"))

/** 1 to come, 2 running, 5 ended: activity [a] at this time. */
fun activityState(a: JsonObject): Int {
    val now = LocalDateTime.now()
    return when {
        now < time(a, "BeginTime") -> 1
        now < time(a, "EndTime") -> 2
        else -> 5
    }
}

fun ApiServer.manorRoutes() {
    manorListRoutes()
    val minutes = (Duration.between(LocalDateTime.parse(data["SeedTime"].asString, MINUTE), LocalDateTime.now()).seconds + 59) / 60
    fun move(row: JsonObject, key: String, format: DateTimeFormatter) =
        row.addProperty(key, LocalDateTime.parse(row[key].asString, format).plusMinutes(minutes).format(format))
    rows("Activities").forEach { move(it, "BeginTime", MINUTE); move(it, "EndTime", MINUTE) }
    rows("LuckEntries").forEach { move(it, "Time", SECOND) }
    val names = data.getAsJsonArray("LuckNames").map { it.asString }
    val seeded = rows("LuckEntries")
    val made = JsonArray()
    rows("Activities").forEach { a ->
        val id = a["DetailId"].asInt
        val begin = LocalDateTime.parse(a["BeginTime"].asString, MINUTE)
        val others = (1..a["UserCount"].asInt).map { k ->
            JsonObject().apply {
                addProperty("DetailId", id)
                addProperty("UserId", 0)
                addProperty("UserName", names[(k - 1) % names.size])
                addProperty("Time", begin.plusMinutes(k.toLong()).format(SECOND))
            }
        }
        (others + seeded.filter { it["DetailId"].asInt == id }).forEachIndexed { i, e ->
            e.addProperty("ExchNo", (10000001 + i).toString())
            made.add(e)
        }
    }
    data.add("LuckEntries", made)

    fun activity(id: Int) = rows("Activities").firstOrNull { it["DetailId"].asInt == id }
        ?: throw Fail(404, "活动不存在")
    fun entries(id: Int) = rows("LuckEntries").filter { it["DetailId"].asInt == id }
    fun mine(call: Call, id: Int) =
        if (call.isLoggedIn) entries(id).filter { it["UserId"].asInt == call.user["Id"].asInt } else emptyList()
    fun draw(id: Int) = rows("LuckDraws").firstOrNull { it["DetailId"].asInt == id }

    fun status(call: Call, a: JsonObject): Int {
        val id = a["DetailId"].asInt
        val own = mine(call, id)
        return when (val state = activityState(a)) {
            2 -> if (own.isEmpty()) 2 else 3
            5 -> when {
                own.isEmpty() -> 6
                own.any { it["ExchNo"].asString == draw(id)?.get("LuckyNo")?.asString } -> 5
                else -> 4
            }
            else -> state
        }
    }

    fun listed(call: Call, a: JsonObject) = a.deepCopy().apply {
        addProperty("UserCount", entries(a["DetailId"].asInt).size)
        addProperty("ActivityStatus", status(call, a))
        addProperty("RemainSeconds", maxOf(0, Duration.between(LocalDateTime.now(), time(a, "EndTime")).seconds))
    }

    route("WineManor/GetActivityDetailList") { call ->
        val ended = call.optInt("SearchType", 1) == 2
        call.page(rows("Activities").filter { (activityState(it) == 5) == ended }.map { listed(call, it) })
    }
    route("WineManor/GetActivityDetail") { call ->
        val a = activity(call.int("DetailId"))
        val id = a["DetailId"].asInt
        val all = entries(id)
        listed(call, a).apply {
            add("UserList", ApiServer.gson.toJsonTree(all.reversed().take(10)))
            add("CurrentUserList", ApiServer.gson.toJsonTree(mine(call, id).reversed().take(5)))
            draw(id)?.let { d ->
                val lucky = all.indexOfFirst { it["ExchNo"].asString == d["LuckyNo"].asString }
                add("LuckyUser", JsonObject().apply {
                    addProperty("ExchNo", d["LuckyNo"].asString)
                    add("UserName", all[lucky]["UserName"])
                    add("Time", a["EndTime"])
                    addProperty("Index", "第${lucky + 1}位参与")
                })
            }
        }
    }
    route("WineManor/GetUserList") { call ->
        val id = call.int("DetailId")
        call.page(if (call.optInt("Type", 1) == 2) { call.user; mine(call, id).reversed() } else entries(id).reversed())
    }
    route("WineManor/TakePartyIn") { call ->
        val user = call.user
        val a = activity(call.int("DetailId"))
        if (activityState(a) != 2) throw Fail(400, "活动未在进行中")
        checkPayPwd(user, call.string("PayPwd"))
        val count = call.int("BuyCount")
        val cost = a["ProductInfo"].asJsonObject["WinePrice"].asBigDecimal.multiply(BigDecimal(count))
        val wine = user["Wine"]?.asBigDecimal ?: BigDecimal.ZERO
        if (wine < cost) throw Fail(400, "圣酒余额不足")
        user.addProperty("Wine", wine.subtract(cost))
        val id = a["DetailId"].asInt
        val first = entries(id).size
        val numbers = (1..count).map { k ->
            (10000000 + first + k).toString().also { no ->
                table("LuckEntries").add(JsonObject().apply {
                    addProperty("DetailId", id)
                    addProperty("UserId", user["Id"].asInt)
                    add("UserName", user["UserName"])
                    addProperty("Time", LocalDateTime.now().format(SECOND))
                    addProperty("ExchNo", no)
                })
            }
        }
        JsonObject().apply { addProperty("Desc", "参与成功，您的幸运号码：${numbers.joinToString("、")}") }
    }
    route("UserActivity/GetUserLuckyList") { call ->
        val user = call.user
        val type = call.int("Type")
        val joined = rows("LuckEntries").filter { it["UserId"].asInt == user["Id"].asInt }
            .map { it["DetailId"].asInt }.distinct().reversed()
        call.page(joined.map { activity(it) }.filter { status(call, it) == type }.map { a ->
            val id = a["DetailId"].asInt
            val d = draw(id)
            val product = a["ProductInfo"].asJsonObject
            JsonObject().apply {
                addProperty("DetailId", id)
                add("DetailNo", a["DetailNo"])
                addProperty("ActivityStatus", type)
                add("EndTime", a["EndTime"])
                addProperty("UserCount", entries(id).size)
                add("ProductName", product["ProductName"])
                add("PictureUrl", product["PictureList"].asJsonArray.firstOrNull()?.asJsonObject?.get("PictureUrl"))
                listOf("LuckyNo", "WinnerStatus", "ProductType", "ProductCode", "ProductSpecId", "OrderCode").forEach { add(it, d?.get(it)) }
            }
        })
    }
    route("User/GetUserByPhone") { call ->
        call.user
        val user = rows("Users").firstOrNull { it["Phone"].asString == call.string("Phone") }
            ?: throw Fail(404, "用户不存在")
        JsonObject().apply {
            addProperty("UserId", user["Id"].asLong)
            add("UserName", user["UserName"])
            add("UserAccount", user["Phone"])
            addProperty("IsSetPayPwd", user.has("PayPwd"))
            addProperty("Wine", user["Wine"]?.asDouble ?: 0.0)
        }
    }
}

private fun ApiServer.manorListRoutes() {
    fun spec(id: Long) = rows("ProductSpecs").first { it["ProductSpecId"].asLong == id }
    fun listing(id: Long) = rows("ManorListings").firstOrNull { it["ProductSpecId"].asLong == id }
    fun sold(l: JsonObject) = l["SoldQty"].asInt +
        rows("Orders").filter { it["ProductSpecId"].asLong == l["ProductSpecId"].asLong }.sumOf { it["TransQty"].asInt }
    fun price(s: JsonObject) = s["SgPriceText"]?.asString ?: "${s["WinePrice"].asBigDecimal.stripTrailingZeros().toPlainString()}滴"
    fun refer(id: Long) = listing(id)?.get("ReferPrice")?.asBigDecimal?.takeIf { it.signum() > 0 }?.let { "¥${it.stripTrailingZeros().toPlainString()}" }
    fun menuRows(call: Call) = rows("ManorListings").filter {
        it["MenuId"].asInt == call.int("MenuId") && call.optInt("CategoryId").let { c -> c == 0 || it["CategoryId"].asInt == c }
    }
    fun menuProduct(l: JsonObject): JsonObject {
        val s = spec(l["ProductSpecId"].asLong)
        return json("ProductId" to s["ProductId"], "ProductSpecId" to s["ProductSpecId"], "ProductName" to s["ProductName"],
            "ProductSpec" to s["ProductSpec"], "ProductLabel" to l["ProductLabel"], "PictureUrl" to s["SpecPicUrl"],
            "ProductPrice" to price(s), "ReferPrice" to refer(s["ProductSpecId"].asLong), "ExchTimeDesc" to l["ExchTimeDesc"],
            "ExchStatus" to l["ExchStatus"], "SpecStatus" to s["SpecStatus"], "SoldQty" to sold(l), "BubbleList" to l["BubbleList"])
    }
    route("WineManor/GetMenuProductList") { call -> call.page(menuRows(call).map(::menuProduct)) }
    // a search hit still to open shows its next start, the time of day that ExchTimeDesc names
    route("WineManor/SearchProduct") { call ->
        call.page(call.found(rows("ManorListings").map(::menuProduct)) { spec(it["ProductSpecId"].asLong)["WinePrice"].asDouble }.onEach { p ->
            Regex("\\d{1,2}:\\d{2}").find(p["ExchTimeDesc"]?.asString ?: "")?.takeIf { p["SpecStatus"].asInt == 0 }?.let {
                val start = LocalDate.now().atTime(LocalTime.parse(it.value.padStart(5, '0')))
                p.addProperty("ExchangeTime", (if (start > LocalDateTime.now()) start else start.plusDays(1)).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
            }
        })
    }
    route("WineManor/GetProductList") { call -> call.page(menuRows(call).map(::menuProduct)) }
    route("WineManor/GetToolProductList") { call ->
        call.page(menuRows(call).map { l ->
            val s = spec(l["ProductSpecId"].asLong)
            json("ProductId" to s["ProductId"], "ProductSpecId" to s["ProductSpecId"], "ProductType" to s["ProductType"],
                "ProductName" to s["ProductName"], "ProductSpec" to s["ProductSpec"], "ProductLabel" to l["ProductLabel"],
                "ProductDesc" to s["ProductDesc"], "ProductPrice" to price(s), "PictureUrl" to s["SpecPicUrl"], "SpecStatus" to s["SpecStatus"])
        })
    }
    route("WineManor/GetRecommendIndex") {
        json("ModuleList" to rows("ManorRecommend").map { m ->
            json("ModuleType" to m["ModuleType"], "ModuleName" to m["ModuleName"], "ProductList" to m["ProductSpecIds"].asJsonArray.map {
                val s = spec(it.asLong)
                json("ProductId" to s["ProductId"], "ProductSpecId" to s["ProductSpecId"], "ProductName" to s["ProductName"],
                    "ProductLabel" to listing(it.asLong)?.get("ProductLabel"), "Description" to s["ProductSpec"],
                    "PictureUrl" to s["SpecPicUrl"], "WinePrice" to s["WinePrice"], "OriginalPrice" to (listing(it.asLong)?.get("ReferPrice") ?: 0),
                    "SaleStatus" to (s["SpecStatus"].asInt >= 2), "SpecStatus" to s["SpecStatus"])
            })
        })
    }
    route("WineManor/GetMoreProductList") { call ->
        call.page(rows("ProductSpecs").filter { it["Mall"]?.asString == "WineManor" && it["ProductType"].asInt == 4 }.map { s ->
            json("ProductId" to s["ProductId"], "ProductSpecId" to s["ProductSpecId"], "ProductType" to s["ProductType"],
                "ProductName" to s["ProductName"], "ProductSpec" to s["ProductSpec"], "ProductPrice" to price(s),
                "ReferPrice" to refer(s["ProductSpecId"].asLong), "PictureUrl" to s["SpecPicUrl"], "SpecStatus" to s["SpecStatus"],
                "Postage" to s["Postage"])
        })
    }
    fun exchanged() = rows("ManorListings").map { l ->
        val s = spec(l["ProductSpecId"].asLong)
        json("Name" to s["ProductName"], "Amount" to sold(l).toString(), "Unit" to s["SpecUnit"])
    }.sortedByDescending { it["Amount"].asInt }
    route("WineManor/GetIndex") {
        data.getAsJsonObject("Manor").deepCopy().apply {
            add("ExchStatistic", ApiServer.gson.toJsonTree(exchanged().map { "${it["Name"].asString} ${it["Amount"].asString}${it["Unit"].asString}" }))
        }
    }
    route("WineManor/GetStatisticList") { call ->
        when (call.int("DataType")) {
            1 -> exchanged()
            2 -> rows("Activities").map { a ->
                val entries = rows("LuckEntries").count { it["DetailId"].asInt == a["DetailId"].asInt }
                json("Name" to a["ProductInfo"].asJsonObject["ProductName"], "Amount" to entries.toString(), "Unit" to "人次")
            }
            else -> emptyList()
        }
    }
}
