// The views of layout activity_wechat_bind, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_wechat_bind

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.js.winechainfast.R

val Activity.tv_bind_status: TextView get() = findViewById(R.id.tv_bind_status)
val Activity.rl_unbind_wx: View get() = findViewById(R.id.rl_unbind_wx)
