// The views of layout activity_seal_altar_main, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_seal_altar_main

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.js.winechainfast.R

/**
 * Each getter repeats the findViewById lookup on every read, so it works only while this layout is
 * the activity's content view.
 */
val Activity.seal_available: TextView get() = findViewById(R.id.seal_available)
val Activity.seal_available_rmb: TextView get() = findViewById(R.id.seal_available_rmb)
val Activity.seal_rate: TextView get() = findViewById(R.id.seal_rate)
/**
 * all_seal_altar, more_balance and submit_make_bid are typed only as View, so without a cast only
 * View members such as click listeners are reachable.
 */
val Activity.all_seal_altar: View get() = findViewById(R.id.all_seal_altar)
val Activity.seal_altar_num_edit: EditText get() = findViewById(R.id.seal_altar_num_edit)
val Activity.more_balance: View get() = findViewById(R.id.more_balance)
val Activity.submit_make_bid: View get() = findViewById(R.id.submit_make_bid)
