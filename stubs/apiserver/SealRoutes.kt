// Stand-in API server (see ApiServer.kt): the seal altar (封坛). SealConfig holds the rate of holy
// wine in RMB, the least amount, the step and how a seal is confirmed (1 pay password, 2 SMS code).
// Sealing takes from the user's holy wine (Users.Wine), which the holy-wine history lists as 封坛消耗.
// Per user it keeps the sealed entries (SealEntries, each sealed until ExpireTime) and the records
// of sealing (Type 1) and renewing (Type 2).
package apiserver

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime

fun ApiServer.sealRoutes() {
    fun config() = data.getAsJsonObject("SealConfig")
    fun mine(name: String, user: JsonObject) = table(name).map { it.asJsonObject }.filter { it["UserId"].asInt == user["Id"].asInt }

    fun record(user: JsonObject, type: Int, entry: JsonObject) = table("SealRecords").add(JsonObject().apply {
        addProperty("Id", nextId("SealRecords"))
        addProperty("UserId", user["Id"].asInt)
        addProperty("Type", type)
        addProperty("EntryId", entry["Id"].asLong)
        addProperty("Num", entry["Num"].asInt)
        addProperty("CreateTime", LocalDateTime.now().format(MINUTE))
        addProperty("ExpireTime", entry["ExpireTime"].asString)
    })

    route("WineSeal/GetSealInfo") { call ->
        JsonObject().apply {
            add("Available", call.user["Wine"])
            listOf("Rate", "ConfirmType", "MinNum", "TimesNum").forEach { add(it, config()[it]) }
        }
    }
    route("WineSeal/Seal") { call ->
        val user = call.user
        val amount = call.string("Amount").toDouble()
        val min = config()["MinNum"].asInt
        val step = config()["TimesNum"].asInt
        if (amount < min || amount % step != 0.0) throw Fail(400, "封坛数量不少于$min，且须为${step}的整数倍")
        if (amount > user["Wine"].asDouble) throw Fail(400, "可封坛神酒不足")
        when (call.int("ConfirmType")) {
            1 -> checkPayPwd(user, call.optString("PayPwd"))
            2 -> useSmsCode(user["Phone"].asString, call.optString("SmsCode"))
            else -> throw Fail(400, "请选择验证方式")
        }
        user.addProperty("Wine", user["Wine"].asBigDecimal.subtract(amount.toBigDecimal()))
        addRecord("WineRecords", user, 3, "封坛消耗", amount.toBigDecimal().negate())
        val today = LocalDate.now()
        val entry = JsonObject().apply {
            addProperty("Id", nextId("SealEntries"))
            addProperty("UserId", user["Id"].asInt)
            addProperty("Num", amount.toInt())
            addProperty("SealTime", today.toString())
            addProperty("ExpireTime", today.plusYears(1).toString())
        }
        table("SealEntries").add(entry)
        record(user, 1, entry)
        null
    }
    route("WineSeal/GetSealRecordList") { call ->
        call.page(mine("SealRecords", call.user).filter { it["Type"].asInt == call.int("Type") }.sortedByDescending { it["Id"].asLong })
    }
    route("WineSeal/GetSealAgainList") { call -> call.page(mine("SealEntries", call.user).sortedByDescending { it["Id"].asLong }) }
    route("WineSeal/SealAgain") { call ->
        val user = call.user
        val entry = mine("SealEntries", user).firstOrNull { it["Id"].asLong == call.long("Id") } ?: throw Fail(400, "封坛记录不存在")
        checkPayPwd(user, call.optString("PayPwd"))
        entry.addProperty("ExpireTime", LocalDate.parse(entry["ExpireTime"].asString).plusYears(call.optLong("Years", 1)).toString())
        record(user, 2, entry)
        null
    }
}
