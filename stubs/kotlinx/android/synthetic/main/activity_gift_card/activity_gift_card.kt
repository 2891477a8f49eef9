// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/activity_gift_card.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_gift_card

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Nothing is cached, unlike the plugin: each read repeats findViewById, and a missing id throws
 * here instead of giving null.
 */
val Activity.ivBackButton: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivBackButton)!!
/**
 * requireView() throws without a view; the plugin gave null.
 */
val Fragment.ivBackButton: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivBackButton)!!
val Activity.rvGiftCard: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvGiftCard)!!
val Fragment.rvGiftCard: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvGiftCard)!!
val Activity.tlIndicator: com.google.android.material.tabs.TabLayout get() = findViewById<com.google.android.material.tabs.TabLayout>(R.id.tlIndicator)!!
val Fragment.tlIndicator: com.google.android.material.tabs.TabLayout get() = requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tlIndicator)!!
val Activity.tvGiftCardSecondDes: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvGiftCardSecondDes)!!
val Fragment.tvGiftCardSecondDes: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvGiftCardSecondDes)!!
val Activity.btSendGift: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btSendGift)!!
val Fragment.btSendGift: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.btSendGift)!!
