package com.js.winechainfast.base.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.RepositoryProvider
import com.uber.autodispose.autoDispose

/**
 * Shows a web page: extra "urlKey" is its address; or "webTypeKey" is the code of a server
 * content (Operator/GetContentByContentCode: an address, or HTML), to whose address the query
 * "web_params" (e.g. "DetailId=5") is added; or "load_game" (true) opens the game platform at the
 * signed-in address the server hands the user (Shandw/GetAuthUrl).
 */
class WebViewActivity : BaseActivity() {
    private val webView by lazy { findViewById<WebView>(R.id.web_view) }

    override fun getLayoutId(): Int = R.layout.activity_web_view

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(savedInstanceState: Bundle?) {
        val title = findViewById<TextView>(R.id.tv_web_title)
        findViewById<TextView>(R.id.tv_web_back).setOnClickListener { onBackPressed() }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, text: String?) {
                title.text = text
            }
        }
        intent.getStringExtra(URL_KEY)?.let { webView.loadUrl(it) }
        intent.getStringExtra(WEB_TYPE_KEY)?.let { loadContent(it, intent.getStringExtra(WEB_PARAMS)) }
        if (intent.getBooleanExtra(LOAD_GAME, false)) loadGame()
    }

    private fun loadGame() {
        RepositoryProvider.provideCollectWineRepository().getAuthUrl()
            .autoDispose(provider)
            .subscribe({ result -> result.data?.url?.let { webView.loadUrl(it) } }, { ToastUtil.showToast(it.message) })
    }

    private fun loadContent(code: String, params: String?) {
        RepositoryProvider.provideCategoryRepository().getWebType(code)
            .autoDispose(provider)
            .subscribe({ result ->
                val content = result.data?.contentText ?: return@subscribe
                when {
                    !content.startsWith("http") -> webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
                    params.isNullOrEmpty() -> webView.loadUrl(content)
                    else -> webView.loadUrl(content + (if ('?' in content) "&" else "?") + params)
                }
            }, { ToastUtil.showToast(it.message) })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val URL_KEY = "urlKey"
        const val WEB_TYPE_KEY = "webTypeKey"
        const val WEB_PARAMS = "web_params"
        const val LOAD_GAME = "load_game"
    }
}
