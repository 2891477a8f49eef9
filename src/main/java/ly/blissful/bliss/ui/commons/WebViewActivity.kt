/*
 * Shows a web page inside the app: start puts the URL into the intent, onCreate reads it back
 * through webUrl, and setView loads it. While a page loads, a loading view is shown and the web
 * content hidden. The two swap back when loading finishes.
 */
package ly.blissful.bliss.ui.commons

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.activity_web_view.*
import ly.blissful.bliss.R
import org.jetbrains.anko.startActivity

class WebViewActivity : BaseActivity() {

    /**
     * Falls back to a fixed string when the extra is missing, so setView always gets a non-null
     * value.
     */
    private val webUrl: String
        get() = intent?.getStringExtra(WEB_URL) ?: "vyujh"

    private fun setView(url: String) {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Only network URLs are loaded; any other scheme is blocked.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning false lets the WebView load the URL itself. Returning true cancels the
                // load, and this also happens for a null request.
                return if (request?.url != null && URLUtil.isNetworkUrl(request.url.toString()))
                    false
                else true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                runOnActive {
                    lavEndWrapper.visibility = View.VISIBLE
                    llWebView.visibility = View.GONE
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                runOnActive {
                    lavEndWrapper.cancelAnimation()
                    lavEndWrapper.visibility = View.GONE
                    llWebView.visibility = View.VISIBLE
                }
                super.onPageFinished(view, url)
            }
        }
        webView.loadUrl(url)
        ivBackButton.setOnClickListener { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setView, because setView uses its views.
        setContentView(R.layout.activity_web_view)
        setView(webUrl)
    }

    companion object {

        private const val WEB_URL = "web_url"

        fun start(context: Context?, url: String = "") {
            context?.let {
                // This literal must match WEB_URL, the key webUrl reads.
                context.startActivity<WebViewActivity>("web_url" to url)
            }
        }

    }

}
