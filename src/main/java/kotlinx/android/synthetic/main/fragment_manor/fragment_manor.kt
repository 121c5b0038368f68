// The views of layout fragment_manor, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.fragment_manor

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.js.library.widget.MultipleStatusView
import com.js.library.widget.tablayout.SlidingTabLayout
import com.js.winechainfast.R

/**
 * Every read calls requireView() and findViewById again, and throws IllegalStateException outside
 * the fragment's view lifetime. When a view is read often, cache it in a local.
 */
val Fragment.status_view: MultipleStatusView get() = requireView().findViewById(R.id.status_view)
val Fragment.ll_search_container: LinearLayout get() = requireView().findViewById(R.id.ll_search_container)
val Fragment.view_pager: ViewPager get() = requireView().findViewById(R.id.view_pager)
val Fragment.stl_home: SlidingTabLayout get() = requireView().findViewById(R.id.stl_home)
val Fragment.iv_category: ImageView get() = requireView().findViewById(R.id.iv_category)
/**
 * ll_all is typed only as View, while ll_search_container is a LinearLayout. Each is cast to its
 * declared type, so the inflated class must fit that type.
 */
val Fragment.ll_all: View get() = requireView().findViewById(R.id.ll_all)
