package com.js.winechainfast.entity

/**
 * pictureList alone is var and defaults to null, so it can be set after construction; every list
 * may be null.
 */
data class ModuleListEntity(val moduleType:Int,
                            val icon:String?,
                            val moduleName:String?,
                            val moduleDesc:String?,
                            val bgImage:String?,
                            var pictureList:List<MainBannerEntity>? = null,
                            val productList:MutableList<ProductListEntity>?,
                            val activityList:MutableList<ActivityListEntity>?)
