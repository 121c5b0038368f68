package com.js.winechainfast.entity

/**
 * PictureList alone is var and defaults to null, so it can be set after construction; every list
 * may be null.
 */
data class ModuleListEntity(val ModuleType:Int,
                            val Icon:String?,
                            val ModuleName:String?,
                            val ModuleDesc:String?,
                            val BgImage:String?,
                            var PictureList:List<MainBannerEntity>? = null,
                            val ProductList:MutableList<ProductListEntity>?,
                            val ActivityList:MutableList<ActivityListEntity>?)
