// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/activity_web_view.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_web_view

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Unlike the plugin, nothing is cached, and a missing id or a fragment with no view throws instead
 * of giving null.
 */
val Activity.ivBackButton: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivBackButton)!!
val Fragment.ivBackButton: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivBackButton)!!
val Activity.lavEndWrapper: com.airbnb.lottie.LottieAnimationView get() = findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lavEndWrapper)!!
val Fragment.lavEndWrapper: com.airbnb.lottie.LottieAnimationView get() = requireView().findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lavEndWrapper)!!
val Activity.llWebView: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llWebView)!!
val Fragment.llWebView: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.llWebView)!!
val Activity.webView: android.webkit.WebView get() = findViewById<android.webkit.WebView>(R.id.webView)!!
val Fragment.webView: android.webkit.WebView get() = requireView().findViewById<android.webkit.WebView>(R.id.webView)!!
