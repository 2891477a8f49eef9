/*
 * Shows a remote page in a WebView once user details arrive, passing the user's id, name and
 * seconds of audio played as query parameters. onViewCreated subscribes to the user-details
 * source, and each emission runs onFetchedUserDetails. That method sets the title, enables
 * JavaScript, installs a WebView client and then loads the URL. The client swaps a Lottie loading
 * animation and the web container between page start and page finish. It also sends links that are
 * not network URLs to onBackPressed.
 */
package ly.blissful.bliss.ui.main.home.settings

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.rxkotlin.plusAssign
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.getUid
import ly.blissful.bliss.api.userDetailsSmartGetter
import ly.blissful.bliss.ui.commons.BaseFragment

class BreathfulnessFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_breathfulness, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The subscription is kept in compositeDisposable, and each value it emits repeats the
        // whole setup in onFetchedUserDetails, including a fresh loadUrl.
        compositeDisposable += userDetailsSmartGetter()
                .subscribe(::onFetchedUserDetails)
    }

    private fun onFetchedUserDetails(userDetails: UserDetails) {

        requireView().findViewById<TextView>(R.id.tvPageTitle)!!.text = RC.FAQTitle

        // JavaScript is switched on before the client is installed and loadUrl runs, so the first
        // page loaded already has it.
        requireView().findViewById<WebView>(R.id.webView)!!.settings.javaScriptEnabled = true

        requireView().findViewById<WebView>(R.id.webView)!!.webViewClient = object : WebViewClient() {
            // Network links stay in the WebView; any other scheme closes the page
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A null request returns true, which cancels the load without calling
                // onBackPressed.
                val url = request?.url?.toString() ?: return true

                return if (URLUtil.isNetworkUrl(url)) {
                    false
                } else {
                    onBackPressed()
                    true
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // View updates are wrapped in runOnActive because requireView throws when the
                // fragment has no view.
                runOnActive {
                    requireView().findViewById<LottieAnimationView>(R.id.lavBreathFullness)!!.cancelAnimation()
                    requireView().findViewById<LottieAnimationView>(R.id.lavBreathFullness)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llWebView)!!.visibility = View.VISIBLE
                }
                // The Lottie animation is stopped as well as hidden, so it does not keep running
                // while the page is shown.
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                runOnActive {
                    requireView().findViewById<LottieAnimationView>(R.id.lavBreathFullness)!!.visibility = View.VISIBLE
                    requireView().findViewById<LottieAnimationView>(R.id.lavBreathFullness)!!.playAnimation()
                    requireView().findViewById<LinearLayout>(R.id.llWebView)!!.visibility = View.GONE
                }
                super.onPageStarted(view, url, favicon)
            }
        }


        // With uid abc, name "Ann Lee" and 30 seconds, this loads
        // FAQurl?userid=abc&name=Ann%20Lee&audioplayedsec=30. Only the name goes through
        // Uri.encode.
        requireView().findViewById<WebView>(R.id.webView)!!
                .loadUrl("${RC.FAQurl}?userid=${getUid()}&name=${Uri.encode(userDetails.name)}&audioplayedsec=${userDetails.audioPlayedSec}")
        requireView().findViewById<ImageView>(R.id.ivBackButton)!!.setOnClickListener { onBackPressed() }
    }

}
