package com.js.winechainfast.entity

/** One taste list (UserChateau/GetTasteWineList): its wines, refreshable after [countDown] seconds. */
class TasteWineListEntity {
    var countDown: Long = 0L
    var list: List<TasteWineItemEntity>? = null
}
