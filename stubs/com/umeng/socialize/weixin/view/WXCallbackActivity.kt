// Stand-in for Umeng share's WeChat callback screen (sign-in service, not served): WeChat is not
// on this device, so it has nothing to hand on and closes.
package com.umeng.socialize.weixin.view

import android.app.Activity
import android.os.Bundle

open class WXCallbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
