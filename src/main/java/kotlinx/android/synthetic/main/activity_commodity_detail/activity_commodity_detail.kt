// The views of layout activity_commodity_detail, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_commodity_detail

import android.app.Activity
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.js.library.widget.MultipleStatusView
import com.js.winechainfast.R

/**
 * Each getter runs findViewById again on every access, with no caching, so read these only after
 * setContentView has inflated activity_commodity_detail.
 */
val Activity.left_ly: View get() = findViewById(R.id.left_ly)
/**
 * Typed as CheckedTextView, so callers can read and set its checked state together with
 * tv_product_detail.
 */
val Activity.tv_product_info: CheckedTextView get() = findViewById(R.id.tv_product_info)
val Activity.tv_product_detail: CheckedTextView get() = findViewById(R.id.tv_product_detail)
val Activity.buy_product: View get() = findViewById(R.id.buy_product)
val Activity.vp_content: ViewPager get() = findViewById(R.id.vp_content)
val Activity.botton_tip: TextView get() = findViewById(R.id.botton_tip)
val Activity.msv_state: MultipleStatusView get() = findViewById(R.id.msv_state)
