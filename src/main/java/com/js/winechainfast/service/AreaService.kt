/*
 * Fetches the whole region list in a background job and subscribes RegionListObserver, which
 * writes the list to the area table. start enqueues the job with an empty Intent, and failures are
 * only logged.
 */
package com.js.winechainfast.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.js.winechainfast.entity.AreaEntity
import rxhttp.wrapper.param.RxHttp

class AreaService() : JobIntentService() {

    companion object {
        /**
         * JobIntentService expects one job id per service class for all work enqueued to it.
         */
        private const val JOB_ID = 11110

        @JvmStatic
        fun start(context: Context) {
            try {
                enqueueWork(context, AreaService::class.java, JOB_ID, Intent())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    override fun onHandleWork(intent: Intent) {
        try {
            RxHttp.get("Region/GetAllBaiduRegionList")
                    .asResponseList(AreaEntity::class.java)
                    .subscribe(RegionListObserver())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
