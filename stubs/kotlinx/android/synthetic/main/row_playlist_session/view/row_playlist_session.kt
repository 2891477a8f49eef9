// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/row_playlist_session.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.row_playlist_session.view

import android.view.View
import ly.blissful.bliss.R

/**
 * A missing id throws NullPointerException here on access, where the plugin's accessor returned
 * null.
 */
val View.clPlaylistSession: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clPlaylistSession)!!
val View.ivSessionImage: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivSessionImage)!!
val View.tvPlaylistSessionName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvPlaylistSessionName)!!
val View.tvSessionDuration: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSessionDuration)!!
val View.ivArtist: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivArtist)!!
val View.tvArtistName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvArtistName)!!
val View.ivLockPlaylist: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivLockPlaylist)!!
