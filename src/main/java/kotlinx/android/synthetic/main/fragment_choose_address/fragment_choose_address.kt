// The views of layout fragment_choose_address, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.fragment_choose_address

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.js.library.widget.MultipleStatusView
import com.js.winechainfast.R

/**
 * Each getter goes through requireView(), which throws IllegalStateException while the fragment
 * has no view. Read these only between onCreateView and onDestroyView.
 */
val Fragment.hs_tab: TabLayout get() = requireView().findViewById(R.id.hs_tab)
/**
 * status_view and rv_address_list share their names with getters in other layout packages. Import
 * only this package where this layout is shown.
 */
val Fragment.status_view: MultipleStatusView get() = requireView().findViewById(R.id.status_view)
val Fragment.rv_address_list: RecyclerView get() = requireView().findViewById(R.id.rv_address_list)
val Fragment.iv_exit: ImageView get() = requireView().findViewById(R.id.iv_exit)
