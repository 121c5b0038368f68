// The views of layout activity_common_container_redpakcet, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_common_container_redpakcet

import android.app.Activity
import android.widget.ImageView
import com.js.winechainfast.R

val Activity.iv_left: ImageView get() = findViewById(R.id.iv_left)
