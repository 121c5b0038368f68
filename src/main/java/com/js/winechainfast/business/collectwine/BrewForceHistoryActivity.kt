/*
 * Reuses the holy-wine history screen for wine-master points by replacing its title, label and
 * request. Neither override calls super, so the parent's title and its holy-wine request never run
 * here.
 */
package com.js.winechainfast.business.collectwine

import android.os.Bundle
import android.widget.TextView
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.business.cash.observeResult

/** 酒大师: the wine-master points held and their record types; a type opens WineMasterHistoryListActivity. */
class BrewForceHistoryActivity : HolyWineHistoryActivity() {

    override fun initView() {
        setTitleText(R.string.brew_force_history)
        findViewById<TextView>(R.id.tv_balance_label).setText(R.string.brew_force_balance)
    }

    override fun initData(savedInstanceState: Bundle?) {
        observeResult(viewModel.abilityRecordIndexResult) {
            // Points are shown with 0 decimals, or 0 if no data came back; listType 1 makes the
            // rows open the wine-master lists.
            showTypes(PriceFormatter.format(it.data?.ability ?: 0.0, 0), it.data?.searchTypeList, 1)
        }
        viewModel.loadAbilityRecordIndex()
    }
}
