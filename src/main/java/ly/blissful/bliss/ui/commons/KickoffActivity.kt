/*
 * Shows one settings fragment inside the frame layout, chosen by the view string that start puts
 * in the intent. The promo code screen receives the promo code extra, and every other value shows
 * the share screen. The fragment is added only on first creation, so after recreation the fragment
 * manager restores it rather than adding a second copy.
 */
package ly.blissful.bliss.ui.commons

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.ui.main.home.settings.PromocodeFragment
import ly.blissful.bliss.ui.main.home.settings.ShareFragment
import org.jetbrains.anko.startActivity

class KickoffActivity : BaseActivity() {

    companion object {
        /**
         * promoCode defaults to an empty string, so both extras are always set when launched
         * through here.
         */
        fun start(context: Context, customView: String, promoCode: String = "") {
            context.startActivity<KickoffActivity>(
                KEY_CUSTOM_VIEW to customView,
                KEY_PROMO_CODE to promoCode
            )
        }

        const val KEY_CUSTOM_VIEW = "key_custom_view"
        const val KEY_PROMO_CODE = "key_promo_code"
        const val INVITE_NEW_FRIEND = "invite_new_friend"
        const val PROMO_CODE_FRAGMENT = "promo_code_fragment"
    }

    val customView: String? by lazy { intent?.extras?.getString(KEY_CUSTOM_VIEW) }
    private val promoCode: String? by lazy { intent?.extras?.getString(KEY_PROMO_CODE) }

    private fun startFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, fragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kick_off)

        // finish does not return, so the fragment transaction below still runs when uid is null.
        if (uid == null) finish()

        if (savedInstanceState == null) when (customView) {
            PROMO_CODE_FRAGMENT -> {
                // A missing promo code extra falls back to an empty code.
                startFragment(PromocodeFragment.getInstance(promoCode ?: ""))
            }

            INVITE_NEW_FRIEND -> {
                startFragment(ShareFragment())
            }

            else -> {
                startFragment(ShareFragment())
            }
        }
    }
}
