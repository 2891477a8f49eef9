/*
 * Shows the onboarding gift screen in a Compose activity. Callers go through start, which does
 * nothing when RC.skipOnboardGiftScreen is true.
 */
package ly.blissful.bliss.ui.main.pro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.commons.BaseActivity

class OnboardCouponGiftActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            OnboardCouponGiftScreen()
        }
    }

    companion object {
        fun start(context: Context) {
            // Returning early means callers need no check of their own, and the activity is simply
            // not launched.
            if (RC.skipOnboardGiftScreen) return
            val intent = Intent(context, OnboardCouponGiftActivity::class.java)
            context.startActivity(intent)
        }
    }
}
