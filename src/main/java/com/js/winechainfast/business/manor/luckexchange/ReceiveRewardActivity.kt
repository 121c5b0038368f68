/*
 * Shows a won prize from the LuckReceivedEntity passed in the "entity" extra: picture, name, term
 * number, lucky number, participant count and reveal time. If the extra is missing or of another
 * type, the layout is left unfilled.
 */
package com.js.winechainfast.business.manor.luckexchange

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.LuckReceivedEntity

/** The prize a won lucky exchange gives ([LuckReceivedEntity]), opened from the lucky-exchange orders. */
class ReceiveRewardActivity : BaseTitleBarActivity() {
    override fun getLayoutId() = R.layout.activity_receive_reward

    override fun initView() {
        setTitleText(R.string.luck_receive_reward)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The safe cast gives null for a missing or different extra, and the method returns before
        // touching any view.
        val entity = intent.getSerializableExtra("entity") as? LuckReceivedEntity ?: return
        ImageLoader.with(this).load(entity.pictureUrl).into(findViewById<ImageView>(R.id.product_img))
        findViewById<TextView>(R.id.product_name).text = entity.productName
        findViewById<TextView>(R.id.term_number).text = getString(R.string.term_number, entity.detailNo)
        // The formatted strings are parsed as HTML so their markup is rendered, not shown as text.
        findViewById<TextView>(R.id.luck_number).text = Html.fromHtml(getString(R.string.luck_number, entity.luckyNo))
        findViewById<TextView>(R.id.participate_in_number).text = Html.fromHtml(getString(R.string.participate_in_number, entity.userCount))
        findViewById<TextView>(R.id.end_time).text = getString(R.string.unveiled_time, entity.endTime)
    }

    companion object {
        @JvmStatic
        fun launch(fragment: Fragment, entity: LuckReceivedEntity) {
            // Started from the fragment with request code 120, so that fragment's onActivityResult
            // gets the result.
            fragment.startActivityForResult(Intent(fragment.requireContext(), ReceiveRewardActivity::class.java).putExtra("entity", entity), 120)
        }
    }
}
