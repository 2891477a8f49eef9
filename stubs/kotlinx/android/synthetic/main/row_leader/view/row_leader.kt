// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/row_leader.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.row_leader.view

import android.view.View
import ly.blissful.bliss.R

/**
 * A missing id throws NullPointerException here on access, where the plugin's accessor returned
 * null.
 */
val View.tvRank: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvRank)!!
val View.ivOuterHalo: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivOuterHalo)!!
val View.ivUserImage: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivUserImage)!!
val View.tvUserName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvUserName)!!
val View.tvUserLevel: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvUserLevel)!!
val View.tvMinutesMeditated: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvMinutesMeditated)!!
val View.tvFollowAction: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFollowAction)!!
val View.tvFollowingAction: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFollowingAction)!!
val View.ivDeleteRecentSearchItem: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivDeleteRecentSearchItem)!!
