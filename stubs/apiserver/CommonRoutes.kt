// Stand-in API server (see ApiServer.kt): the paths of the start and the network layer.
package apiserver

import com.google.gson.JsonObject

fun ApiServer.commonRoutes() {
    route("Region/GetAllBaiduRegionList") { table("Regions") }
    route("Operator/GetContentByContentCode") { call ->
        val code = call.string("ContentCode")
        val text = data.getAsJsonObject("Contents")[code] ?: throw Fail(404, "内容不存在")
        JsonObject().apply { add("ContentText", text) }
    }
    route("Common/ErrorReport") { call ->
        table("ErrorReports").add(JsonObject().apply {
            addProperty("Type", call.int("Type"))
            addProperty("Message", call.string("Message"))
        })
        null
    }
    route("Push/Bind") { call ->
        call.user.addProperty("DeviceToken", call.string("DeviceToken"))
        null
    }
    route("Push/Unbind") { call ->
        val token = call.string("DeviceToken")
        rows("Users").filter { it["DeviceToken"]?.asString == token }
            .forEach { it.remove("DeviceToken") }
        null
    }
}
