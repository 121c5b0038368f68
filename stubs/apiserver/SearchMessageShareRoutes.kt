// Stand-in API server (see ApiServer.kt): product search of the three malls, the message
// center's lists and the share posters.
package apiserver

import com.google.gson.JsonObject

/**
 * The [products] whose ProductName holds every word of SearchContent, sorted as asked: SortType 1
 * sales (SoldQty), 2 [price] (absent or 0: as listed); SortRule 0 ascending, 1 descending.
 */
fun Call.found(products: List<JsonObject>, price: (JsonObject) -> Double): List<JsonObject> {
    val words = optString("SearchContent").split(' ', '　').filter { it.isNotBlank() }
    val rows = products.filter { row -> words.all { row["ProductName"].asString.contains(it, ignoreCase = true) } }
    val key: ((JsonObject) -> Double)? = when (optInt("SortType")) {
        1 -> { row -> row["SoldQty"]?.asDouble ?: 0.0 }
        2 -> price
        else -> null
    }
    return when {
        key == null -> rows
        optInt("SortRule") == 1 -> rows.sortedByDescending(key)
        else -> rows.sortedBy(key)
    }
}

fun ApiServer.searchMessageShareRoutes() {
    // the malls' own products, as their lists show them (the manor's: ManorRoutes.kt)
    for (mall in listOf("FindMall", "WineMall")) {
        route("$mall/SearchProduct") { call -> call.page(call.found(listed(mall)) { it["CashPrice"].asDouble }.map(::card)) }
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
