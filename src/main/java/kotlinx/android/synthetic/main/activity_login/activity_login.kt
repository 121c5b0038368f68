// The views of layout activity_login, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.js.winechainfast.R

/**
 * Like the other getters here, this looks the view up in the activity's current content on every
 * access and keeps no reference.
 */
val Activity.user_service: TextView get() = findViewById(R.id.user_service)
val Activity.privacy_statement: TextView get() = findViewById(R.id.privacy_statement)
val Activity.third_party_services: TextView get() = findViewById(R.id.third_party_services)
val Activity.iv_exit: ImageView get() = findViewById(R.id.iv_exit)
val Activity.tv_phone_login: TextView get() = findViewById(R.id.tv_phone_login)
val Activity.tv_wechat_login: TextView get() = findViewById(R.id.tv_wechat_login)
/**
 * Its isChecked is read directly from the checkbox each time it is accessed.
 */
val Activity.cb_agree: CheckBox get() = findViewById(R.id.cb_agree)
