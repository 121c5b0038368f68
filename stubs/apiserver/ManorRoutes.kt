// Stand-in API server (see ApiServer.kt): the manor and its lucky exchange.
package apiserver

fun ApiServer.manorRoutes() {
    route("WineManor/GetIndex") { data.getAsJsonObject("Manor") }
    route("WineManor/GetActivityDetailList") { call ->
        val type = call.optInt("SearchType", 1)
        call.page(table("Activities").filter { it.asJsonObject["SearchType"].asInt == type })
    }
}
