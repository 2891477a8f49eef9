/*
 * Hosts BillingFragment in the flBilling frame as a standalone paywall screen. start packs the
 * plan, source and flags into the launching intent. onCreate reads them back and decides whether
 * to show the paywall at all. Premium users see it only while the current promo is a trial and are
 * otherwise closed at once. Non-premium users always see it. Every time the fragment is shown, the
 * first-time paywall flag is set.
 */
package ly.blissful.bliss.ui.main.pro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import ly.blissful.bliss.R
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.getUrbanYogiApp
import ly.blissful.bliss.common.showModule
import ly.blissful.bliss.ui.commons.BaseActivity
import org.jetbrains.anko.intentFor

class PlayBillingActivity : BaseActivity() {

    /**
     * Null when the intent has no extras. Callers below substitute "deeplink".
     */
    private val source by lazy { intent?.extras?.getString("source") }

    private fun getPlan() = intent?.extras?.getString("plan")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_billing)

        if (getUrbanYogiApp().isPremium()) {
            // A missing promo gives a null type, which takes the finish branch.
            val type = RevenueCatBilling.currentPromoBS.value?.type
            if (type == "trial") {
                findViewById<FrameLayout>(R.id.flBilling).let {
                    showModule(
                        this,
                        it,
                        BillingFragment.getInstance(source ?: "deeplink", getPlan()),
                        true
                    )
                }
                getUrbanYogiApp().setFirstTimePaywallForNonProShown(true)
            } else {
                finish()
            }
        } else {
            findViewById<FrameLayout>(R.id.flBilling).let {
                showModule(
                    this,
                    it,
                    BillingFragment.getInstance(source ?: "deeplink", getPlan()),
                    true
                )
            }

            getUrbanYogiApp().setFirstTimePaywallForNonProShown(true)
        }
    }

    companion object {

        private const val KEY_VIA_DOWNLOAD = "via_download"
        private const val KEY_VIA_FAV = "via_fav"
        private const val KEY_SOURCE = "source"
        private const val PLAN = "plan"

        fun start(
            context: Context,
            plan: String? = null,
            viaDownload: Boolean = false,
            viaFav: Boolean = false,
            source: String
        ) {
            // FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context such as the
            // application.
            context.startActivity(
                context.intentFor<PlayBillingActivity>(
                    PLAN to plan,
                    KEY_VIA_DOWNLOAD to viaDownload,
                    KEY_VIA_FAV to viaFav,
                    KEY_SOURCE to source
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
