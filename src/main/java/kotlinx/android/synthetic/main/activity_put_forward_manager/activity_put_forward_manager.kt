// The views of layout activity_put_forward_manager, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_put_forward_manager

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.js.winechainfast.R

val Activity.account_list: RecyclerView get() = findViewById(R.id.account_list)
