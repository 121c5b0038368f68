// The views of layout activity_pay_result, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_pay_result

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.js.winechainfast.R

/**
 * Each getter looks its view up by id in the activity's current content view on every read and
 * caches nothing. Read them only after this layout has been set with setContentView.
 */
val Activity.tv_product_name: TextView get() = findViewById(R.id.tv_product_name)
val Activity.tv_org_name: TextView get() = findViewById(R.id.tv_org_name)
val Activity.tv_order_code: TextView get() = findViewById(R.id.tv_order_code)
val Activity.tv_current_status: TextView get() = findViewById(R.id.tv_current_status)
val Activity.tv_result: TextView get() = findViewById(R.id.tv_result)
val Activity.tv_service_phone: TextView get() = findViewById(R.id.tv_service_phone)
/**
 * Declared as LinearLayout, so the view under pay_gold must be a LinearLayout, or reading it fails
 * with a cast error.
 */
val Activity.pay_gold: LinearLayout get() = findViewById(R.id.pay_gold)
val Activity.tv_pay_wine: TextView get() = findViewById(R.id.tv_pay_wine)
val Activity.ll_pay_amount: LinearLayout get() = findViewById(R.id.ll_pay_amount)
val Activity.tv_pay_amount: TextView get() = findViewById(R.id.tv_pay_amount)
