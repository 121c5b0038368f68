// The views of layout activity_search, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.js.winechainfast.R

val Activity.et_search_product: EditText get() = findViewById(R.id.et_search_product)
val Activity.tv_tip: TextView get() = findViewById(R.id.tv_tip)
val Activity.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
