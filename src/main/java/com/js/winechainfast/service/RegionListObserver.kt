package com.js.winechainfast.service

import android.util.Log
import com.js.winechainfast.application.JSDataBase
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.observers.DisposableObserver

class RegionListObserver : DisposableObserver<ResultEntity<List<AreaEntity>>>() {

    override fun onComplete() {}

    override fun onNext(t: ResultEntity<List<AreaEntity>>) {
        Log.e("onHandleWork", "请求到数据")
        // Null data leaves the database untouched; otherwise the whole list goes to insertAreas in
        // one call.
        t.data?.let { JSDataBase.getDatabase().areaDao().insertAreas(it) }
    }

    override fun onError(e: Throwable) {
        // Errors are only logged; nothing retries the request.
        e.printStackTrace()
        Log.e("onHandleWork", Unit.toString())
    }

}
