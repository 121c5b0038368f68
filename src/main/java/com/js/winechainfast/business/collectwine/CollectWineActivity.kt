/*
 * Shows the user's holy wine and points and lets them take wine drops one at a time. initData
 * first registers the observers and then loads the home index, which fills in the totals and the
 * drops. Tapping a drop records its view in takenDrop and asks the server to take it. Both
 * observers of wineDropResult clear takenDrop again, one on success and one on failure. After a
 * successful take the dialog shows what the drop gave, and the index is loaded again so the totals
 * match.
 */
package com.js.winechainfast.business.collectwine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.cash.observeResult
import com.js.winechainfast.mvvm.viewmodel.CollectWineViewModel
import com.js.winechainfast.widget.view.WaterView

/**
 * 取酒: the user's holy wine and wine-master points, and the wine drops waiting to be taken. A drop
 * tapped is taken on the server; PickUpWineDialog then shows what it brought.
 */
class CollectWineActivity : BaseTitleBarActivity() {
    /**
     * Lazy, so the view model is created on first use, which is in initView through the drop
     * listener or in initData.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, AppViewModelFactory.createWithRepo(RepositoryProvider.provideCollectWineRepository()))[CollectWineViewModel::class.java]
    }
    private val waterView by lazy { findViewById<WaterView>(R.id.water_view) }
    /**
     * The view of the drop whose take is pending; while it is set, further taps are ignored.
     */
    private var takenDrop: View? = null

    override fun getLayoutId() = R.layout.activity_collect_wine

    override fun initView() {
        setTitleText(R.string.collect_wine)
        findViewById<View>(R.id.tv_invite_record).setOnClickListener {
            startActivity(Intent(this, InviteRecordActivity::class.java))
        }
        waterView.setOnWaterClickListener { item, view ->
            if (takenDrop == null) {
                takenDrop = view
                viewModel.takeWineDrop(item)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        observeResult(viewModel.homeIndexResult) {
            val index = it.data ?: return@observeResult
            // Wine is shown with 5 decimals and points with 0.
            findViewById<TextView>(R.id.tv_wine).text = PriceFormatter.format(index.wine, 5)
            findViewById<TextView>(R.id.tv_ability).text = PriceFormatter.format(index.ability, 0)
            waterView.setWaters(index.wineDropList)
        }
        observeResult(viewModel.wineDropResult) {
            // The tapped drop is removed before the data is checked, so a success that has no data
            // still clears the drop and unlocks tapping.
            waterView.removeView(takenDrop)
            takenDrop = null
            val drop = it.data ?: return@observeResult
            PickUpWineDialog().apply {
                // The dialog gets the jars, water, master points and value of this drop as its
                // arguments.
                arguments = bundleOf("wine_jars" to drop.wineJars, "sg_water" to drop.water,
                    "sg_wine_master" to drop.wineMaster, "sg_value" to drop.value)
            }.show(supportFragmentManager, "pick_up_wine")
            // Reloads the totals after a take.
            viewModel.loadHomeIndex(false)
        }
        // A second observer of the same result: on a failure it only unlocks tapping, leaving the
        // drop on screen so it can be tapped again.
        viewModel.wineDropResult.observe(this) { if (it.isFailure) takenDrop = null }
        viewModel.loadHomeIndex(true)
    }
}
