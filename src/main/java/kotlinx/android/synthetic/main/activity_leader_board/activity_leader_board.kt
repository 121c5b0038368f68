// The views of layout activity_leader_board, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_leader_board

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.js.library.widget.tablayout.SlidingTabLayout
import com.js.winechainfast.R

val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
val Activity.stl_rank: SlidingTabLayout get() = findViewById(R.id.stl_rank)
