// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/row_session.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.row_session.view

import android.view.View
import ly.blissful.bliss.R

/**
 * A missing id throws here, where the plugin's accessor returned null.
 */
val View.ivBackground: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivBackground)!!
val View.tvSessionName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSessionName)!!
val View.tvDuration: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvDuration)!!
val View.ivLock: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivLock)!!
