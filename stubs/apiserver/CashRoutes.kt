// Stand-in API server (see ApiServer.kt): the cash pages:
// money accounts and their records, withdrawal accounts and their default, withdrawals.
package apiserver

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.time.LocalDateTime

fun ApiServer.cashRoutes() {
    fun moneyAccount(call: Call) = rows("CashAccounts", call).firstOrNull { it["Type"].asInt == call.int("AccountType") }
        ?: throw Fail(404, "提现账户类型不存在")
    fun account(call: Call) = rows("WithdrawAccounts", call).firstOrNull { it["InfoCode"].asInt == call.int("InfoCode") }
        ?: throw Fail(404, "提现账户不存在")
    fun now() = LocalDateTime.now().format(MINUTE)

    route("UserMoney/GetMoneyAccount") { call -> rows("CashAccounts", call) }
    route("UserMoney/GetMoneyRecordList") { call ->
        val balance = moneyAccount(call)["Money"]
        call.page(rows("MoneyRecords", call).filter { it["AccountType"].asInt == call.int("AccountType") }
            .sortedByDescending { it["Id"].asLong }, mapOf("Money" to balance))
    }
    route("UserMoney/GetApplyList") { call -> call.page(rows("MoneyApplies", call).sortedByDescending { it["Transcode"].asLong }) }
    route("UserMoney/GetMoneyApply") { call ->
        val default = rows("WithdrawAccounts", call).firstOrNull { it["IsDefault"].asBoolean }
        JsonObject().apply {
            add("Money", moneyAccount(call)["Money"])
            addProperty("InfoCode", default?.get("InfoCode")?.asInt ?: 0)
            add("BankName", default?.get("BankName"))
            add("AccountNo", default?.get("AccountNo"))
        }
    }
    route("UserMoney/SubmitMoneyApply") { call ->
        val money = moneyAccount(call)
        if (call.optInt("InfoCode") == 0) throw Fail(400, "请选择提现账户")
        val target = account(call)
        val amount = BigDecimal(call.string("Money"))
        val balance = money["Money"].asBigDecimal
        if (amount.signum() <= 0) throw Fail(400, "提现金额须大于0")
        if (amount > balance) throw Fail(400, "可提现余额不足")
        if (call.optString("PayPwd") != call.user["PayPwd"]?.asString) throw Fail(400, "支付密码错误")
        money.addProperty("Money", balance.subtract(amount))
        val transcode = nextId("MoneyApplies", "Transcode")
        val time = now()
        table("MoneyApplies").add(JsonObject().apply {
            addProperty("Transcode", transcode)
            addProperty("UserId", call.user["Id"].asInt)
            addProperty("AccountType", money["Type"].asInt)
            addProperty("InfoCode", target["InfoCode"].asInt)
            addProperty("Money", amount)
            addProperty("AccountText", "${target["BankName"].asString} ${target["AccountNo"].asString}")
            addProperty("StatusText", "审核中")
            addProperty("CreateTime", time)
        })
        table("MoneyRecords").add(JsonObject().apply {
            addProperty("Id", nextId("MoneyRecords", "Id"))
            addProperty("UserId", call.user["Id"].asInt)
            addProperty("AccountType", money["Type"].asInt)
            addProperty("Title", "提现")
            addProperty("Money", amount.negate())
            addProperty("CreateTime", time)
        })
        JsonObject().apply { addProperty("Transcode", transcode) }
    }
    route("MoneyAccount/GetAccountList") { call -> rows("WithdrawAccounts", call) }
    route("MoneyAccount/GetAccountTypeList") { JsonObject().apply { add("TypeList", table("WithdrawAccountTypes")) } }
    route("MoneyAccount/AddAccount") { call ->
        val type = rows("WithdrawAccountTypes").firstOrNull { it["BankCode"].asInt == call.int("BankCode") }
            ?: throw Fail(400, "不支持的账户类型")
        if (call.optString("AccountName").isBlank() || call.optString("AccountNo").isBlank()) throw Fail(400, "请填写账户姓名和账号")
        val isFirst = rows("WithdrawAccounts", call).isEmpty()
        table("WithdrawAccounts").add(JsonObject().apply {
            addProperty("InfoCode", nextId("WithdrawAccounts", "InfoCode"))
            addProperty("UserId", call.user["Id"].asInt)
            add("BankCode", type["BankCode"])
            add("BankName", type["BankName"])
            addProperty("BankDeposit", call.optString("BankDeposit"))
            listOf("ProvinceCode", "CityCode", "DistrictCode").forEach { addProperty(it, call.optInt(it)) }
            addProperty("AccountName", call.string("AccountName"))
            addProperty("AccountNo", call.string("AccountNo"))
            addProperty("IsDefault", isFirst)
        })
        null
    }
    route("MoneyAccount/SetDefaultAccount") { call ->
        val target = account(call)
        rows("WithdrawAccounts", call).forEach { it.addProperty("IsDefault", it === target) }
        null
    }
    route("MoneyAccount/DeleteAccount") { call ->
        val target = account(call)
        table("WithdrawAccounts").remove(target)
        if (target["IsDefault"].asBoolean) rows("WithdrawAccounts", call).firstOrNull()?.addProperty("IsDefault", true)
        null
    }
}
