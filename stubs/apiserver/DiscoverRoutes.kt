// Stand-in API server (see ApiServer.kt): the discover tab's malls. The products listed
// are rows of ProductSpecs (so that each opens a detail the server knows, ProductRoutes.kt) with
// what MallProducts lists beside them (category, sales, old price, label...). SortType 1 sales,
// 2 price (0 or absent: as stored); SortRule 0 ascending, 1 descending, as SortView sends them.
package apiserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private fun ApiServer.specs() = rows("ProductSpecs")

/** The ProductSpecs row of [specId] with its MallProducts fields, or null. */
fun ApiServer.listedSpec(specId: Long): JsonObject? = specs().firstOrNull { it["ProductSpecId"].asLong == specId }?.deepCopy()?.apply {
    rows("MallProducts").firstOrNull { it["ProductSpecId"].asLong == specId }
        ?.entrySet()?.forEach { (key, value) -> if (!has(key)) add(key, value) }
}

/** The products of [mall], in the order of ProductSpecs. */
fun ApiServer.listed(mall: String) = specs().filter { it["Mall"]?.asString == mall }.map { listedSpec(it["ProductSpecId"].asLong)!! }

/** A product as the lists show it: its picture, its price and old price as text, its spec as its words. */
fun card(product: JsonObject) = product.deepCopy().apply {
    fun plain(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asBigDecimal?.stripTrailingZeros()?.toPlainString()
    val cash = get("CashPrice").asDouble
    val wine = get("WinePrice").asDouble
    addProperty("PictureUrl", get("SpecPicUrl")?.asString)
    addProperty("ProductPrice", listOfNotNull(plain("CashPrice")?.takeIf { cash > 0 }?.let { "¥$it" },
        plain("WinePrice")?.takeIf { wine > 0 }?.let { "${it}滴" }).joinToString("+"))
    addProperty("ReferPrice", plain("OriginalPrice")?.let { "¥$it" })
    add("Description", get("ProductDesc"))
    add("ProductDesc", get("ProductSpec"))
    add("ProductTitle", get("ProductName"))
}

fun ApiServer.discoverRoutes() {
    /** One page of [mall]'s products of the request's category, sorted as asked, with the mall's banners beside it. */
    fun productPage(call: Call, mall: String): JsonObject {
        val category = call.optInt("CategoryId")
        val rows = listed(mall).filter { category == 0 || it["CategoryId"]?.asInt == category }
        val sorted = when (call.optInt("SortType")) {
            1 -> rows.sortedBy { it["SoldQty"]?.asInt ?: 0 }
            2 -> rows.sortedWith(compareBy({ it["CashPrice"].asDouble }, { it["OriginalPrice"]?.asDouble ?: 0.0 }))
            else -> null
        }
        val ordered = if (sorted != null && call.optInt("SortRule") == 1) sorted.reversed() else sorted ?: rows
        return call.page(ordered.map(::card), mapOf("Banner" to data.getAsJsonObject("MallBanners")[mall]))
    }
    fun categories(mall: String) = JsonObject().apply { add("CategoryList", data.getAsJsonObject("MallCategories")[mall]) }

    route("FindMall/GetIndex") { JsonObject().apply { add("MenuList", data["DiscoverMenus"]) } }
    route("FindMall/GetProductCategory") { categories("FindMall") }
    route("FindMall/GetProductList") { call -> productPage(call, "FindMall") }
    route("YydMall/GetIndex") { categories("YydMall") }
    route("YydMall/GetProductList") { call -> productPage(call, "YydMall") }
    route("FindMall/GetWineMallIndex") {
        JsonObject().apply {
            add("Banner", data.getAsJsonObject("MallBanners")["WineMall"])
            add("ModuleList", JsonArray().apply { table("WineMallModules").forEach { add(module(it.asJsonObject)) } })
        }
    }
    route("WineMall/GetMoreProductList") { call -> call.page(listed("WineMall").map(::card)) }
}

/** A module of [row] with the cards of its ProductSpecIds as its ProductList. */
fun ApiServer.module(row: JsonObject) = row.deepCopy().apply {
    val ids = remove("ProductSpecIds").asJsonArray
    add("ProductList", JsonArray().apply { ids.forEach { id -> listedSpec(id.asLong)?.let { add(card(it)) } } })
}
