// Stand-in API server (see ApiServer.kt): the area nodes' profits of the user (NodeProfits).
package apiserver

fun ApiServer.nodeRoutes() {
    route("NodeBid/GetMyProfitDetail") { call ->
        val id = call.user["Id"].asInt
        call.page(table("NodeProfits").filter { it.asJsonObject["UserId"].asInt == id }.sortedByDescending { it.asJsonObject["Id"].asLong })
    }
}
