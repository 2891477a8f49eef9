// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_settings.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_settings.view

import android.view.View
import ly.blissful.bliss.R

/**
 * Where the id is missing, the plugin's accessor gave null and failed only on use; the !! here
 * throws NullPointerException on access.
 */
val View.ivBackButton: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivBackButton)!!
val View.svMain: android.widget.ScrollView get() = findViewById<android.widget.ScrollView>(R.id.svMain)!!
val View.tvPro: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvPro)!!
val View.btUnlockUnlimitedAccess: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btUnlockUnlimitedAccess)!!
val View.btPremiumPlan: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btPremiumPlan)!!
val View.llCheckoutStripe: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llCheckoutStripe)!!
val View.tvCheckoutStripe: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvCheckoutStripe)!!
val View.tvApplyCode: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvApplyCode)!!
val View.btRestorePurchases: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btRestorePurchases)!!
val View.progressRestorePurchases: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.progressRestorePurchases)!!
val View.btMeditationReminder: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btMeditationReminder)!!
val View.tvMeditationReminder: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvMeditationReminder)!!
val View.tvBreathfulness: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvBreathfulness)!!
val View.btTalkToCoach: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btTalkToCoach)!!
val View.btFeedback: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btFeedback)!!
val View.btLevelUp: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btLevelUp)!!
val View.ivArrowForward15: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivArrowForward15)!!
val View.btRecommend: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btRecommend)!!
val View.btRateUs: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btRateUs)!!
val View.btLogout: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btLogout)!!
