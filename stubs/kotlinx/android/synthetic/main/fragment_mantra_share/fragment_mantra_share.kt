// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_mantra_share.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_mantra_share

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Each read repeats findViewById, with none of the plugin's per-activity or per-fragment caching,
 * and a missing id throws NullPointerException where the plugin returned null.
 */
val Activity.bgMantraShare: android.view.View get() = findViewById<android.view.View>(R.id.bgMantraShare)!!
/**
 * requireView makes every Fragment getter throw IllegalStateException when no view exists, for
 * example after onDestroyView, whereas the plugin's accessor returned null.
 */
val Fragment.bgMantraShare: android.view.View get() = requireView().findViewById<android.view.View>(R.id.bgMantraShare)!!
val Activity.mainView: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.mainView)!!
val Fragment.mainView: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.mainView)!!
val Activity.ivClose: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivClose)!!
val Fragment.ivClose: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivClose)!!
val Activity.ivMantra: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivMantra)!!
val Fragment.ivMantra: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivMantra)!!
val Activity.tvMantra: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvMantra)!!
val Fragment.tvMantra: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvMantra)!!
val Activity.tvFooter: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFooter)!!
val Fragment.tvFooter: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvFooter)!!
val Activity.vMantraLike: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.vMantraLike)!!
val Fragment.vMantraLike: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.vMantraLike)!!
val Activity.ivMantraLike: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivMantraLike)!!
val Fragment.ivMantraLike: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivMantraLike)!!
val Activity.tvLike: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvLike)!!
val Fragment.tvLike: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvLike)!!
val Activity.tvMantraLikeCount: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvMantraLikeCount)!!
val Fragment.tvMantraLikeCount: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvMantraLikeCount)!!
val Activity.vMantraEmbrace: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.vMantraEmbrace)!!
val Fragment.vMantraEmbrace: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.vMantraEmbrace)!!
val Activity.ivMantraEmbrace: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivMantraEmbrace)!!
val Fragment.ivMantraEmbrace: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivMantraEmbrace)!!
val Activity.tvEmbrace: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvEmbrace)!!
val Fragment.tvEmbrace: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvEmbrace)!!
val Activity.tvMantraEmbraceCount: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvMantraEmbraceCount)!!
val Fragment.tvMantraEmbraceCount: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvMantraEmbraceCount)!!
val Activity.vMantraShare: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.vMantraShare)!!
val Fragment.vMantraShare: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.vMantraShare)!!
val Activity.clBottomSheet: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clBottomSheet)!!
val Fragment.clBottomSheet: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clBottomSheet)!!
val Activity.rvShareOptions: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvShareOptions)!!
val Fragment.rvShareOptions: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvShareOptions)!!
