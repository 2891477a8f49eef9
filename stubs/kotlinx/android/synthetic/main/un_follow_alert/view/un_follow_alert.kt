// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/un_follow_alert.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.un_follow_alert.view

import android.view.View
import ly.blissful.bliss.R

/**
 * A missing id throws here, where the plugin's accessor returned null.
 */
val View.imageHint: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.imageHint)!!
val View.textHint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.textHint)!!
val View.unfollowButton: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.unfollowButton)!!
val View.cancelButton: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.cancelButton)!!
