/*
 * Collects a search query from an input box, shows a tappable tip echoing the trimmed text, and
 * opens the result screen with that query and a source code. start stores the source int under
 * "search_source", and initData reads it back, focuses the box and wires the listeners. The text
 * watcher keeps searchContent current. Both the keyboard search action and a tap on the tip read
 * that field, and they show a toast prompt instead when it is empty. Cancel finishes the activity.
 */
package com.js.winechainfast.business.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import com.js.library.common.ktx.toast
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {

    companion object {

        /**
         * A null context builds the intent but launches nothing, because of the safe call. The key
         * here must match the one initData reads.
         */
        @JvmStatic
        fun start(context: Context?, searchSource: Int) {

            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("search_source", searchSource)
            context?.startActivity(intent)
        }
    }

    // Trimmed text of the box, rewritten after every edit, so input made only of spaces leaves it
    // empty and counts as no query.
    private var searchContent: String = ""

    override fun initData(savedInstanceState: Bundle?) {

        // A missing extra gives 0, which SearchResultActivity treats as the first source.
        val searchSource = intent.getIntExtra("search_source", 0)

        et_search_product.isFocusable = true
        et_search_product.isFocusableInTouchMode = true
        et_search_product.requestFocus()// 获取焦点
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)// 强制显示输入法

        // 监听 搜索输入框内容 变化
        et_search_product.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // 搜索内容
                searchContent = s.toString().trim()
                // 根据说输入的搜索内容显示搜索Tip
                if (!TextUtils.isEmpty(searchContent)) {
                    // Fills the string resource's format argument with the trimmed query, so
                    // typing " wine " shows the tip with "wine".
                    tv_tip.text = resources.getString(R.string.search_content, searchContent)
                    tv_tip.visibility = View.VISIBLE
                } else {
                    tv_tip.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // Only the IME search action is acted on. Returning false leaves the action unconsumed, so
        // the default editor handling still runs.
        et_search_product.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(searchContent)) { // 跳转搜索结果
                    SearchResultActivity.launch(this, searchSource, searchContent)
                } else {
                    toast(R.string.please_enter_search_content)
                }
            }
            false
        }
        tv_cancel.setOnClickListener(View.OnClickListener { finish() })
        tv_tip.setOnClickListener(View.OnClickListener {
            if (searchContent.isNotEmpty()) {
                SearchResultActivity.launch(this, searchSource, searchContent)
            } else {
                toast(R.string.please_enter_search_content)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }
}
