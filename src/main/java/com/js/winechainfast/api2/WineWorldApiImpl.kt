/*
 * Wraps the wine world, ad wine and related endpoints as RxJava calls behind WineApi, through one
 * lazily created shared instance. Each method builds an RxHttp request and picks a parser that
 * wraps the reply in a ResultEntity: a single object, Void where the data is not read, or a page
 * of rows. It then applies the scheduler transformer followed by the global error handler. POST
 * bodies are either added field by field or built as a Gson JsonObject and merged with addAll, and
 * both ways end up as JSON fields. Paged lists always request 20 rows.
 */
package com.js.winechainfast.api2

import com.js.library.rx.scheduler.RxSchedulers
import com.js.winechainfast.entity.AbilityRecordIndexEntity
import com.js.winechainfast.entity.AuthUrlEntity
import com.js.winechainfast.entity.HomeIndexEntity
import com.js.winechainfast.entity.InviteRecordListEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineDropEntity
import com.js.winechainfast.entity.WineRecordIndexEntity
import com.js.winechainfast.entity.WineRecordListEntity
import com.js.winechainfast.entity.WineRewardEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import com.google.gson.JsonObject
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

class WineWorldApiImpl private constructor()  : WineApi {
    companion object {

        @Volatile
        var instance: WineWorldApiImpl? = null
            get() {
                return field
            }
            set(value) {
                field = value
            }

        /**
         * Uses double-checked locking. The outer check avoids the lock after the first creation,
         * and the inner check stops two racing threads from creating two objects.
         */
        fun get(): WineWorldApiImpl {
            if (this.instance == null) {
                synchronized(WineWorldApiImpl::class) {
                    if (this.instance == null) {
                        this.instance = WineWorldApiImpl()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 获取广告酒首页数据
     */
    override fun getWineReward(): Observable<ResultEntity<WineRewardEntity>> {
        // Sends a GET with no parameters and parses the whole reply data into one
        // WineRewardEntity.
        return RxHttp.get("AdWine/GetIndex")
            .asResponse(WineRewardEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取首页信息
     */
    override fun getHomeIndex(): Observable<ResultEntity<HomeIndexEntity>> {
        return RxHttp.get("UserTake/GetIndex")
            .asResponse(HomeIndexEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取酒水记录index数据
     */
    override fun getWineRecordIndex(): Observable<ResultEntity<WineRecordIndexEntity>> {
        return RxHttp.get("WineWorld/GetWineRecordIndex")
            .asResponse(WineRecordIndexEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /*
     * 获取授权地址
     */
    override fun getAuthUrl(): Observable<ResultEntity<AuthUrlEntity>> {
        // Only fetches the entity holding the URL. Nothing in this class opens or follows it.
        return RxHttp.get("Shandw/GetAuthUrl")
            .asResponse(AuthUrlEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     *	领取投放点位的酒水
     *
     * @param advertCode    广告码
     * @param name  标语
     */
    override fun getWineDrop(id: Long, throwCode: Long, advertCode: Long, name: String): Observable<ResultEntity<WineDropEntity>> {
        // The four identifiers go into one JsonObject. name is sent under the key Slogan, and the
        // three Long values become JSON numbers.
        val json = JsonObject()
        json.addProperty("Id", id)
        json.addProperty("ThrowCode", throwCode)
        json.addProperty("AdvertCode", advertCode)
        json.addProperty("Slogan", name)
        // addAll merges every property of json into the request body.
        return RxHttp.postJson( "WineWorld/TakeWineDrop")
            .addAll(json)
            .asResponse(WineDropEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 上报游戏点击
     */
    override fun clickGame(): Observable<ResultEntity<Any>> {
        // The timestamp is read when the method is called, not on subscription, so resubscribing
        // the returned Observable sends the same time.
        return RxHttp.postJson("WineWorld/ClickGame")
            .add("time", System.currentTimeMillis())
            .asResponse(Void::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }
    /**
     * 获取能力记录index数据
     */
    override fun getAbilityRecord(): Observable<ResultEntity<AbilityRecordIndexEntity>> {
        // Returns one AbilityRecordIndexEntity. The paged rows for ability records come from
        // getAbilityRecordList.
        return RxHttp.get("WineWorld/GetAbilityRecordIndex")
            .asResponse(AbilityRecordIndexEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 设置广告酒开关
     */
    override fun switchAdWine(switchFlag: Int): Observable<ResultEntity<Any>> {
        // switchFlag is sent as given with no range check.
        val json = JsonObject()
        json.addProperty("SwitchFlag", switchFlag)
        // asResponse is given Void, so no data type is read from the reply.
        return RxHttp.postJson("AdWine/SwitchOn")
            .addAll(json)
            .asResponse(Void::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * pageIndex and searchType are passed through unchanged, with PageSize fixed at 20.
     */
    override fun getWineRecordList(searchType: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<WineRecordListEntity>>> {
        return RxHttp.get("WineWorld/GetWineRecordList")
            .add("SearchType", searchType)
            .add("PageIndex", pageIndex)
            .add("PageSize", 20)
            .asResponsePageDataEntity(WineRecordListEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Works like getWineRecordList plus tab, which is sent as RecordType. Rows are parsed as
     * WineRecordListEntity, the same type as the wine record list.
     */
    override fun getAbilityRecordList(searchType: Int, tab: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<WineRecordListEntity>>> {
        return RxHttp.get("WineWorld/GetAbilityRecordList")
            .add("SearchType", searchType)
            .add("RecordType", tab)
            .add("PageIndex", pageIndex)
            .add("PageSize", 20)
            .asResponsePageDataEntity(WineRecordListEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * type goes out as Type. Like the other lists, each page holds up to 20 InviteRecordListEntity
     * rows.
     */
    override fun getInviteRecord(type: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<InviteRecordListEntity>>> {
        return RxHttp.get("AdWine/GetInviteRecord")
            .add("Type", type)
            .add("PageIndex", pageIndex)
            .add("PageSize", 20)
            .asResponsePageDataEntity(InviteRecordListEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }
}
