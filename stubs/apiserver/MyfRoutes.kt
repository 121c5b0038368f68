// Stand-in API server (see ApiServer.kt): the partner (MYF) pages.
package apiserver

fun ApiServer.myfRoutes() {
    route("MyfPartner/GetMyfAreaList") { call ->
        val parent = call.int("parentId")
        table("Regions").filter { it.asJsonObject["ParentId"].asInt == parent }
    }
}
