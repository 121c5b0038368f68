// The views of layout activity_search_result, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_search_result

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.js.winechainfast.R
import com.js.winechainfast.widget.SortView

val Activity.tv_search_content: TextView get() = findViewById(R.id.tv_search_content)
val Activity.fl_back: FrameLayout get() = findViewById(R.id.fl_back)
val Activity.fl_search_product: FrameLayout get() = findViewById(R.id.fl_search_product)
val Activity.sort_view: SortView get() = findViewById(R.id.sort_view)
