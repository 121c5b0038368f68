// Stand-in API server (see ApiServer.kt): the product details of each mall. A product is a row of
// ProductSpecs (which also prices ordering, PayRoutes.kt) whose Mall names the detail path that
// serves it; a logged-in user's detail carries the user's default address and whether the
// product is delivered there (PostageFlag 1, or 2 where it is not).
package apiserver

fun ApiServer.productRoutes() {
    for (mall in listOf("YydMall", "WineMall", "FindMall", "WineManor", "SgMall")) route("$mall/GetProductDetail") { call ->
        val detail = rows("ProductSpecs").firstOrNull {
            it["Mall"]?.asString == mall && it["ProductId"].asLong == call.long("ProductId") &&
                it["ProductSpecId"].asLong == call.long("ProductSpecId")
        }?.deepCopy() ?: throw Fail(404, "商品不存在")
        val address = if (!call.isLoggedIn) null else rows("UserAddresses")
            .filter { it["UserId"].asInt == call.user["Id"].asInt }.maxByOrNull { it["IsDefault"].asBoolean }
        detail.add("UserAddress", address)
        val undelivered = address != null && detail.getAsJsonArray("NoDeliveryProvinces")?.any { it.asInt == address["ProvinceCode"].asInt } == true
        detail.addProperty("PostageFlag", if (undelivered) 2 else 1)
        detail
    }
}
