// The views of layout activity_select_cash_type, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_select_cash_type

import android.app.Activity
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.js.winechainfast.R

val Activity.next_step: Button get() = findViewById(R.id.next_step)
val Activity.cash_type_list: RecyclerView get() = findViewById(R.id.cash_type_list)
val Activity.explain: TextView get() = findViewById(R.id.explain)
val Activity.web: WebView get() = findViewById(R.id.web)
