// The views of layout activity_share_layout, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_share_layout

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.js.winechainfast.R

/**
 * Each property is looked up afresh in the activity's content view on every read. share_close and
 * layout_content are typed as plain View.
 */
val Activity.share_close: View get() = findViewById(R.id.share_close)
/**
 * The view under view_pager must be an androidx ViewPager, or reading it fails with a cast error.
 */
val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
val Activity.layout_content: View get() = findViewById(R.id.layout_content)
val Activity.wechat: TextView get() = findViewById(R.id.wechat)
val Activity.wechat_circle: TextView get() = findViewById(R.id.wechat_circle)
val Activity.save_pic: TextView get() = findViewById(R.id.save_pic)
