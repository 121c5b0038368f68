// Stand-in for Umeng push (push service, not served): register hands back a device token made
// on the device; no push arrives.
package com.umeng.message

import android.content.Context
import com.umeng.message.api.UPushRegisterCallback
import java.util.UUID

class PushAgent private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE)

    fun register(callback: UPushRegisterCallback) {
        val token = prefs.getString("token", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("token", it).apply() }
        callback.onSuccess(token)
    }

    fun onAppStart() {}

    companion object {
        @Volatile
        private var instance: PushAgent? = null

        @JvmStatic
        fun getInstance(context: Context): PushAgent =
            instance ?: synchronized(this) { instance ?: PushAgent(context.applicationContext ?: context).also { instance = it } }
    }
}
