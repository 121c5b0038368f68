/*
 * Collects a feedback text and a kind, and hands them to MineViewModel.submitFeedBack when submit
 * is tapped. initData observes feedbackResult, and the block passed to onResult shows a toast and
 * closes the screen. Nothing is sent until the button is tapped, and no state is kept between
 * taps.
 */
package com.js.winechainfast.business.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.account.onResult
import com.js.winechainfast.mvvm.viewmodel.MineViewModel

/** The user's feedback and its kind (1 suggestion, 2 problem, 3 other), sent to User/UserFeedback. */
class FeedBackActivity : BaseTitleBarActivity() {
    /**
     * Created lazily on first access, with a factory wrapping the mine repository.
     */
    private val viewModel: MineViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideMineRepository())
    }

    override fun getLayoutId() = R.layout.activity_feed_back

    override fun initView() {
        setTitleText(R.string.account_feedback)
        findViewById<TextView>(R.id.btn_submit).setOnClickListener {
            // Maps the checked button to the kind: rb_problem gives 2, rb_other gives 3, and
            // anything else gives 1, including no checked button (id -1).
            val type = when (findViewById<RadioGroup>(R.id.rg_type).checkedRadioButtonId) {
                R.id.rb_problem -> 2
                R.id.rb_other -> 3
                else -> 1
            }
            // The text is trimmed, so input of only spaces is sent as an empty string; no length
            // check is made here.
            viewModel.submitFeedBack(findViewById<EditText>(R.id.et_content).text.toString().trim(), type)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.feedbackResult.observe(this) {
            onResult(it) {
                ToastUtil.show(R.string.account_feedback_success)
                finish()
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }
}
