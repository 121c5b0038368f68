// Stand-in API server (see ApiServer.kt): taste wine (品酒) and the adverts around it. TasteWines
// is the catalogue, each wine of list Type 1 or 2 placed by an advert (TasteAdverts: its slogan,
// and AdType > 0 when a reward video comes first, whose slot is in AdSlots). Per user it keeps the
// batch each list shows until it may be refreshed (TasteBatches), what was tasted (Tastes), the
// security codes handed out with a video slot (AdCodes) and the videos watched (AdNotifies).
package apiserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.util.UUID

fun ApiServer.tasteRoutes() {
    fun config() = data.getAsJsonObject("TasteConfig")
    fun userId(call: Call) = call.user["Id"].asInt
    fun tastedToday(userId: Int) = rows("Tastes").filter { it["UserId"].asInt == userId && it["Date"].asString == LocalDate.now().toString() }

    /** The user's batch of list [type]: a new one of the next wines once the last may be refreshed. */
    fun batch(userId: Int, type: Int): JsonObject {
        val now = System.currentTimeMillis()
        val old = rows("TasteBatches").firstOrNull { it["UserId"].asInt == userId && it["Type"].asInt == type }
        if (old != null && old["RefreshAt"].asLong > now) return old
        val wines = rows("TasteWines").filter { it["Type"].asInt == type }.sortedBy { it["Id"].asLong }
        val size = config()["BatchSize"].asInt
        val start = old?.let { (it["Start"].asInt + size) % wines.size } ?: 0
        val batch = old ?: JsonObject().also { table("TasteBatches").add(it) }
        batch.addProperty("UserId", userId)
        batch.addProperty("Type", type)
        batch.addProperty("Start", start)
        batch.add("WineIds", JsonArray().apply { (0 until minOf(size, wines.size)).forEach { add(wines[(start + it) % wines.size]["Id"]) } })
        batch.addProperty("RefreshAt", now + config()["RefreshSeconds"].asLong * 1000)
        return batch
    }

    route("UserChateau/GetIndex") { call ->
        val user = call.user
        JsonObject().apply {
            addProperty("Wine", user["Wine"]?.asDouble ?: 0.0)
            addProperty("TasteTimes", maxOf(0, config()["DailyTimes"].asInt - tastedToday(user["Id"].asInt).size))
        }
    }
    route("UserChateau/GetTasteWineList") { call ->
        val userId = userId(call)
        val batch = batch(userId, call.int("Type"))
        val tasted = tastedToday(userId).map { it["WineId"].asLong }.toSet()
        JsonObject().apply {
            addProperty("CountDown", (batch["RefreshAt"].asLong - System.currentTimeMillis() + 999) / 1000)
            add("List", JsonArray().apply {
                batch["WineIds"].asJsonArray.forEach { id ->
                    val wine = rows("TasteWines").first { it["Id"] == id }.deepCopy()
                    wine.addProperty("IsTasted", id.asLong in tasted)
                    add(wine)
                }
            })
        }
    }
    route("UserChateau/TasteWine") { call ->
        val user = call.user
        val wine = rows("TasteWines").firstOrNull { it["Id"].asLong == call.long("Id") } ?: throw Fail(400, "没有这款酒")
        val today = tastedToday(user["Id"].asInt)
        if (today.any { it["WineId"] == wine["Id"] }) throw Fail(400, "今天已经品尝过这款酒了")
        if (today.size >= config()["DailyTimes"].asInt) throw Fail(400, "今日品酒次数已用完")
        table("Tastes").add(JsonObject().apply {
            addProperty("Id", nextId("Tastes"))
            addProperty("UserId", user["Id"].asInt)
            add("WineId", wine["Id"])
            addProperty("TasteType", call.int("TasteType"))
            addProperty("Slogan", call.optString("Slogan"))
            addProperty("Date", LocalDate.now().toString())
        })
        val reward = wine["Reward"].asDouble
        user.addProperty("Wine", (user["Wine"]?.asDouble ?: 0.0) + reward)
        JsonObject().apply { addProperty("Reward", reward) }
    }
    route("Advert/GetWineDropAdvert") { call ->
        call.user
        val advert = rows("TasteAdverts").firstOrNull { it["AdvertCode"].asLong == call.long("AdvertCode") }
        JsonObject().apply {
            addProperty("Slogan", advert?.get("Slogan")?.asString ?: "")
            addProperty("AdType", advert?.get("AdType")?.asInt ?: 0)
        }
    }
    route("Advert/GetAdInfo") { call ->
        val userId = userId(call)
        val slot = rows("AdSlots").firstOrNull { it["AdType"].asInt == call.int("AdType") } ?: throw Fail(400, "暂无广告")
        val code = UUID.randomUUID().toString().replace("-", "")
        table("AdCodes").add(JsonObject().apply {
            addProperty("UserId", userId)
            addProperty("SecurityCode", code)
        })
        slot.deepCopy().apply { addProperty("SecurityCode", code) }
    }
    route("Advert/ClientNotify") { call ->
        val userId = userId(call)
        val code = rows("AdCodes").firstOrNull { it["UserId"].asInt == userId && it["SecurityCode"].asString == call.string("SecurityCode") }
            ?: throw Fail(400, "广告校验失败")
        table("AdCodes").remove(code)
        table("AdNotifies").add(JsonObject().apply {
            addProperty("Id", nextId("AdNotifies"))
            addProperty("UserId", userId)
            listOf("WineId", "AdCate", "AdType", "SlotType").forEach { addProperty(it, call.long(it)) }
            addProperty("SlotId", call.string("SlotId"))
        })
        null
    }
}
