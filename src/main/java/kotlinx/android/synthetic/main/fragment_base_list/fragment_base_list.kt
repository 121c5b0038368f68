// The views of layout fragment_base_list, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.fragment_base_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.js.library.widget.MultipleStatusView
import com.js.winechainfast.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.status_view: MultipleStatusView get() = requireView().findViewById(R.id.status_view)
val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val Fragment.list: RecyclerView get() = requireView().findViewById(R.id.list)
