// The views of layout activity_select_address, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_select_address

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.js.library.widget.MultipleStatusView
import com.js.winechainfast.R

val Activity.rv_address_list: RecyclerView get() = findViewById(R.id.rv_address_list)
val Activity.status_view: MultipleStatusView get() = findViewById(R.id.status_view)
