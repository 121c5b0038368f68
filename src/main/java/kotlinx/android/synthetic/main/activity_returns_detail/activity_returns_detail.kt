// The views of layout activity_returns_detail, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_returns_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.js.library.widget.MultipleStatusView
import com.js.library.widget.SlantedView
import com.js.winechainfast.R

/**
 * Each read searches the activity's content view by id again, and nothing is cached. In a loop or
 * a repeated update, keep the result in a local.
 */
val Activity.msv_state: MultipleStatusView get() = findViewById(R.id.msv_state)
val Activity.rl_message: RecyclerView get() = findViewById(R.id.rl_message)
val Activity.tv_order_status: TextView get() = findViewById(R.id.tv_order_status)
val Activity.tv_desc: TextView get() = findViewById(R.id.tv_desc)
val Activity.tv_service_contact_phone: TextView get() = findViewById(R.id.tv_service_contact_phone)
val Activity.tv_remain_time: TextView get() = findViewById(R.id.tv_remain_time)
/**
 * A lookup does not check visibility, so a container hidden with GONE is still found and returned.
 */
val Activity.ll_progress_container: LinearLayout get() = findViewById(R.id.ll_progress_container)
val Activity.ll_desc_container: LinearLayout get() = findViewById(R.id.ll_desc_container)
val Activity.iv_product_cover: ImageView get() = findViewById(R.id.iv_product_cover)
/**
 * The declared types, such as SlantedView here and MultipleStatusView on msv_state, must match the
 * classes the layout inflates under these ids, or the read fails with a cast error.
 */
val Activity.sv_label: SlantedView get() = findViewById(R.id.sv_label)
/**
 * tv_product_name is also declared as an Activity property in the activity_pay_result package. A
 * file that uses it with both packages star-imported gets an ambiguous reference, so import only
 * the package of the layout being shown.
 */
val Activity.tv_product_name: TextView get() = findViewById(R.id.tv_product_name)
val Activity.tv_unit_price: TextView get() = findViewById(R.id.tv_unit_price)
val Activity.tv_buy_num: TextView get() = findViewById(R.id.tv_buy_num)
val Activity.tv_postage: TextView get() = findViewById(R.id.tv_postage)
val Activity.tv_address: TextView get() = findViewById(R.id.tv_address)
val Activity.tv_contact_phone: TextView get() = findViewById(R.id.tv_contact_phone)
val Activity.tv_contact_people: TextView get() = findViewById(R.id.tv_contact_people)
val Activity.tv_return_code: TextView get() = findViewById(R.id.tv_return_code)
val Activity.tv_copy: TextView get() = findViewById(R.id.tv_copy)
val Activity.tv_apply_time: TextView get() = findViewById(R.id.tv_apply_time)
val Activity.tv_reason: TextView get() = findViewById(R.id.tv_reason)
val Activity.tv_order_type: TextView get() = findViewById(R.id.tv_order_type)
val Activity.tv_service_intervene: TextView get() = findViewById(R.id.tv_service_intervene)
val Activity.tv_cancel_apply: TextView get() = findViewById(R.id.tv_cancel_apply)
val Activity.tv_cancel_service_apply: TextView get() = findViewById(R.id.tv_cancel_service_apply)
val Activity.tv_check_logistics: TextView get() = findViewById(R.id.tv_check_logistics)
val Activity.tv_supply_reason: TextView get() = findViewById(R.id.tv_supply_reason)
val Activity.tv_agree_deal: TextView get() = findViewById(R.id.tv_agree_deal)
val Activity.tv_confirm_receive: TextView get() = findViewById(R.id.tv_confirm_receive)
