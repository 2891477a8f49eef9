/*
 * A panel of buttons that holds no state. Each sign-in button first records an analytics event
 * naming the method, then calls the matching method on the parent SplashFragment. The sign-up and
 * login texts only ask that parent to swap in its email screens. All the work after a click,
 * including the sign-in itself and any screen change, is done by the parent.
 */
package ly.blissful.bliss.ui.splash.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.MethodAuthInitiated
import ly.blissful.bliss.api.analytics.logLoginInitiated
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.splash.SplashFragment

/**
 * The signed-out screen of SplashFragment (shown first and whenever the email screens are closed):
 * it starts the Google, Facebook or Apple sign-in of the parent, or opens its email sign-up or
 * login screen.
 */
class WelcomeFragment : BaseFragment() {

    /**
     * This is null when the fragment is not a child of SplashFragment. Every click then still
     * logs, but otherwise does nothing, because each call below goes through a safe call.
     */
    private val splashFragment: SplashFragment? by lazy { parentFragment as? SplashFragment }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_welcome, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fromHtml turns any markup in this string resource into styled text. The same view is
        // also the login link wired below. Each !! here throws at once if the inflated layout
        // lacks that id.
        view.findViewById<TextView>(R.id.tvLogin)!!.text =
            HtmlCompat.fromHtml(getString(R.string.have_an_account_login), HtmlCompat.FROM_HTML_MODE_LEGACY)
        view.findViewById<View>(R.id.clContinueWithGoogle)!!.setOnClickListener {
            logLoginInitiated(MethodAuthInitiated.GOOGLE)
            splashFragment?.googleSignIn()
        }
        view.findViewById<View>(R.id.clContinueWithFacebook)!!.setOnClickListener {
            logLoginInitiated(MethodAuthInitiated.FACEBOOK)
            splashFragment?.facebookSignIn()
        }
        view.findViewById<View>(R.id.clContinueWithApple)!!.setOnClickListener {
            logLoginInitiated(MethodAuthInitiated.APPLE)
            splashFragment?.appleSignIn()
        }
        view.findViewById<View>(R.id.tvSignUp)!!.setOnClickListener { splashFragment?.setRegisterEmailFragment() }
        view.findViewById<View>(R.id.tvLogin)!!.setOnClickListener { splashFragment?.setLoginEmailFragment() }
    }
}
