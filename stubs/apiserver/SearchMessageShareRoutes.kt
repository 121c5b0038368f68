// Stand-in API server (see ApiServer.kt): product search of the three malls, the message
// center's lists and the share posters.
package apiserver

import com.google.gson.JsonObject

fun ApiServer.searchMessageShareRoutes() {
    // SearchContent's words must all be in the name. SortType 1 sales, 2 price (absent or 0: as
    // stored); SortRule 0 ascending, 1 descending.
    for (mall in listOf("WineManor", "FindMall", "WineMall")) {
        route("$mall/SearchProduct") { call ->
            val words = call.optString("SearchContent").split(' ', '　').filter { it.isNotBlank() }
            val rows = rows("SearchProducts").filter { row ->
                val name = row["ProductName"].asString
                row["Mall"].asString == mall && words.all { name.contains(it, ignoreCase = true) }
            }
            val key: ((JsonObject) -> Double)? = when (call.optInt("SortType")) {
                1 -> { row -> row["SoldQty"].asDouble }
                2 -> { row -> (row["CashPrice"] ?: row["ProductPrice"]).asDouble }
                else -> null
            }
            val sorted = when {
                key == null -> rows
                call.optInt("SortRule") == 1 -> rows.sortedByDescending(key)
                else -> rows.sortedBy(key)
            }
            call.page(sorted)
        }
    }

    // System and activity notices go to everyone (no UserId) or to one user; order notices to
    // their user. Newest first.
    mapOf("SysNotifyList" to 1, "OrderNotifyList" to 2, "ActivityNotifyList" to 3).forEach { (action, type) ->
        route("MessageCenter/$action") { call ->
            val userId = call.user["Id"].asInt
            call.page(rows("Messages")
                .filter { it["Type"].asInt == type && (it["UserId"].isJsonNull || it["UserId"].asInt == userId) }
                .sortedByDescending { it["Time"].asString })
        }
    }

    route("Share/GetShareImage") { call ->
        val type = call.int("Type")
        table("ShareImages").filter { it.asJsonObject["Type"].asInt == type }
    }

}
