// Stand-in API server (see ApiServer.kt): collecting wine: the user's wine drops, taking
// one (its water adds to the user's holy wine, Users.Wine, and its ability to WineAccounts), the
// holy-wine and wine-master histories by type, and invite records.
package apiserver

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime

fun ApiServer.collectWineRoutes() {
    fun account(call: Call) = rows("WineAccounts", call).firstOrNull() ?: JsonObject().apply {
        addProperty("UserId", call.user["Id"].asInt)
        addProperty("Ability", 0)
        table("WineAccounts").add(this)
    }
    /** A type's rows, newest first; type 0 is every type. */
    fun records(name: String, call: Call) = rows(name, call)
        .filter { call.optInt("SearchType") == 0 || it["SearchType"].asInt == call.optInt("SearchType") }
        .sortedByDescending { it["Id"].asLong }

    route("UserTake/GetIndex") { call ->
        JsonObject().apply {
            add("Wine", call.user["Wine"])
            add("Ability", account(call)["Ability"])
            add("WineDropList", ApiServer.gson.toJsonTree(rows("WineDrops", call)))
        }
    }
    route("WineWorld/TakeWineDrop") { call ->
        val drop = rows("WineDrops", call).firstOrNull { it["Id"].asLong == call.long("Id") } ?: throw Fail(404, "酒滴已被收取")
        val water = drop["Value"].asBigDecimal
        val ability = drop["Ability"].asBigDecimal
        val account = account(call)
        table("WineDrops").remove(drop)
        call.user.addProperty("Wine", call.user["Wine"].asBigDecimal.add(water))
        account.addProperty("Ability", account["Ability"].asBigDecimal.add(ability))
        addRecord("WineRecords", call.user, 1, "收取酒滴", water)
        if (ability.signum() > 0) addRecord("AbilityRecords", call.user, 1, "收取酒滴", ability)
        JsonObject().apply {
            add("WineJars", null)
            addProperty("Water", water)
            addProperty("WineMaster", ability)
            addProperty("Value", water.multiply(data["WineTakePrice"].asBigDecimal).setScale(2, RoundingMode.HALF_UP))
        }
    }
    route("WineWorld/GetWineRecordIndex") { call ->
        JsonObject().apply {
            add("Wine", call.user["Wine"])
            add("SearchTypeList", table("WineRecordTypes"))
        }
    }
    route("WineWorld/GetAbilityRecordIndex") { call ->
        JsonObject().apply {
            add("Ability", account(call)["Ability"])
            add("SearchTypeList", table("AbilityRecordTypes"))
        }
    }
    route("WineWorld/GetWineRecordList") { call -> call.page(records("WineRecords", call)) }
    route("WineWorld/GetAbilityRecordList") { call ->
        val income = call.optInt("RecordType", 1) == 1
        call.page(records("AbilityRecords", call).filter { (it["Amount"].asDouble > 0) == income })
    }
    route("AdWine/GetInviteRecord") { call ->
        call.page(rows("InviteRecords", call).filter { it["Type"].asInt == call.optInt("Type", 1) }.sortedByDescending { it["Id"].asLong })
    }
}

/** A row of the user's history [name] (WineRecords, AbilityRecords) of [type], as of now. */
fun ApiServer.addRecord(name: String, user: JsonObject, type: Int, title: String, amount: BigDecimal) = table(name).add(JsonObject().apply {
    addProperty("Id", nextId(name))
    addProperty("UserId", user["Id"].asInt)
    addProperty("SearchType", type)
    addProperty("Title", title)
    addProperty("Amount", amount)
    addProperty("CreateTime", LocalDateTime.now().format(MINUTE))
})
