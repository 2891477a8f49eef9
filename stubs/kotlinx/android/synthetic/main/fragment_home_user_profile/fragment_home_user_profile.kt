// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_home_user_profile.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_home_user_profile

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Reads search the hierarchy each time rather than using the plugin's per-activity or per-fragment
 * cache, and an id that is not found throws instead of yielding null.
 */
val Activity.ivUserImage: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivUserImage)!!
val Fragment.ivUserImage: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivUserImage)!!
val Activity.tvUserGreet: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvUserGreet)!!
val Fragment.tvUserGreet: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvUserGreet)!!
val Activity.ivSettings: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivSettings)!!
val Fragment.ivSettings: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivSettings)!!
val Activity.viewUserProfile: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.viewUserProfile)!!
val Fragment.viewUserProfile: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.viewUserProfile)!!
