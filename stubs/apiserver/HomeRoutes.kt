// Stand-in API server (see ApiServer.kt): the home tab, the user's page and the game address,
// after the discover malls (DiscoverRoutes.kt) whose products they show. HomeIndex's
// product modules name their ProductSpecIds; a mall module's EndHours is how long from now it
// counts down. The user's page counts the user's Orders by the tabs of my orders (as
// OrderRoutes.kt keeps their states) and the lucky exchanges joined by those of the lucky orders
// (as ManorRoutes.kt works them out), and the notices of the message center.
package apiserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun ApiServer.homeRoutes() {
    discoverRoutes()
    /** A count per tab of a list, the first at tab [first]. */
    fun counts(first: Int, vararg tabs: Pair<String, Int>) = JsonArray().apply {
        tabs.forEachIndexed { i, (name, count) ->
            add(JsonObject().apply {
                addProperty("Name", name)
                addProperty("Position", first + i)
                addProperty("Count", count)
            })
        }
    }

    route("WineWorld/GetIndex") { call ->
        data.getAsJsonObject("HomeIndex").deepCopy().apply {
            getAsJsonArray("MallModuleList").map { it.asJsonObject }.filter { it.has("EndHours") }.forEach {
                it.addProperty("EndSeconds", System.currentTimeMillis() + it.remove("EndHours").asLong * 3_600_000L)
            }
            val modules = getAsJsonArray("ProductModuleList").map { module(it.asJsonObject) }
            add("ProductModuleList", JsonArray().apply { modules.forEach { add(it) } })
            if (call.isLoggedIn) {
                add("UserId", call.user["Id"])
                add("UserName", call.user["UserName"])
                add("Wine", call.user["Wine"])
            }
        }
    }
    route("WineWorld/GetMoreProductList") { call ->
        call.page(listOf("YydMall", "WineMall", "FindMall", "WineManor").flatMap { listed(it) }
            .sortedByDescending { it["SoldQty"]?.asInt ?: 0 }.map(::card))
    }
    route("WineWorld/GetPopWindow") { call -> if (call.int("Type") == 1) data["HomePopWindow"] else null }

    route("UserWine/GetIndex") { call ->
        val user = call.user
        val id = user["Id"].asInt
        val states = rows("Orders").filter { it["UserId"].asInt == id }
            .map(::orderStatus)
        fun orders(vararg state: Int) = states.count { it in state }
        val joined = rows("LuckEntries").filter { it["UserId"].asInt == id }.groupBy { it["DetailId"].asInt }
        fun joinedIn(status: Int) = joined.filterKeys { detail -> rows("Activities").any { it["DetailId"].asInt == detail && activityState(it) == status } }
        val drawn = joinedIn(5)
        val won = drawn.count { (detail, mine) ->
            val luckyNo = rows("LuckDraws").firstOrNull { it["DetailId"].asInt == detail }?.get("LuckyNo")?.asString
            mine.any { it["ExchNo"]?.asString == luckyNo }
        }
        JsonObject().apply {
            addProperty("UserId", id)
            add("UserName", user["UserName"])
            add("NickName", user["NickName"])
            add("Avatar", user["Avatar"])
            add("Phone", user["Phone"])
            add("OrderCount", counts(1, "待付款" to orders(101, 102), "待发货" to orders(201, 202), "待收货" to orders(301, 302),
                "退换/售后" to orders(203, 204, 205, 401, 506, 507)))
            add("LuckyCount", counts(0, "已参与" to joinedIn(2).size, "未中奖" to drawn.size - won, "已中奖" to won))
        }
    }
    route("MessageCenter/GetMessageCount") { call ->
        val id = call.user["Id"].asInt
        val mine = rows("Messages").filter { it["UserId"].isJsonNull || it["UserId"].asInt == id }
        JsonObject().apply {
            addProperty("SystemCount", mine.count { it["Type"].asInt == 1 })
            addProperty("OrderCount", mine.count { it["Type"].asInt == 2 })
            addProperty("ActivityCount", mine.count { it["Type"].asInt == 3 })
        }
    }
    route("Shandw/GetAuthUrl") { call ->
        val user = call.user
        JsonObject().apply { addProperty("Url", "https://game.example/auth/?openid=${user["Id"].asInt}&nick=${user["UserName"].asString}") }
    }
}
