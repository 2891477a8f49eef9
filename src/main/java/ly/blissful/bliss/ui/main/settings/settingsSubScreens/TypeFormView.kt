/*
 * Shows a web page in Compose by embedding an Android WebView that fills its parent, has
 * JavaScript enabled and loads the given url. A WebViewClient stores whether the WebView can go
 * back into remembered Compose state each time a page starts loading.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
@Composable
fun MyContent(url: String) {
    var backEnabled by remember {
        mutableStateOf(false)
    }
    lateinit var webView: WebView
    AndroidView(factory = { context ->
        WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    // Update the flag whenever a page starts loading
                    backEnabled = view.canGoBack()
                }
            }
            settings.javaScriptEnabled = true
            // The factory runs only when the view is first created, so a later change to url does
            // not reload the page, because update only reassigns the local reference.
            loadUrl(url)
        }.also {
            webView = it
        }
    }, modifier = Modifier, update = {
        webView = it
    })
}
