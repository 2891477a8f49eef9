// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_daily_plan.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_daily_plan

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * No lookup is cached, though the plugin cached views for activities and fragments, so every read
 * repeats findViewById, and a missing id throws NullPointerException rather than yielding null.
 */
val Activity.tvTodaysPlanText: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTodaysPlanText)!!
/**
 * Fragment getters call requireView, so a read before the fragment's view exists or after it is
 * destroyed throws IllegalStateException, where the plugin's accessor gave null.
 */
val Fragment.tvTodaysPlanText: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvTodaysPlanText)!!
val Activity.clSessionGuided: com.facebook.shimmer.ShimmerFrameLayout get() = findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.clSessionGuided)!!
val Fragment.clSessionGuided: com.facebook.shimmer.ShimmerFrameLayout get() = requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.clSessionGuided)!!
val Activity.ivSessionGuidedImage: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivSessionGuidedImage)!!
val Fragment.ivSessionGuidedImage: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivSessionGuidedImage)!!
val Activity.tvGuided: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvGuided)!!
val Fragment.tvGuided: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvGuided)!!
val Activity.tvSessionGuidedName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSessionGuidedName)!!
val Fragment.tvSessionGuidedName: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvSessionGuidedName)!!
val Activity.tvSessionGuidedDuration: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSessionGuidedDuration)!!
val Fragment.tvSessionGuidedDuration: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvSessionGuidedDuration)!!
val Activity.ivLockGuided: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivLockGuided)!!
val Fragment.ivLockGuided: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivLockGuided)!!
val Activity.clSessionUnGuided: com.facebook.shimmer.ShimmerFrameLayout get() = findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.clSessionUnGuided)!!
val Fragment.clSessionUnGuided: com.facebook.shimmer.ShimmerFrameLayout get() = requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.clSessionUnGuided)!!
val Activity.ivSessionUnGuidedImage: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivSessionUnGuidedImage)!!
val Fragment.ivSessionUnGuidedImage: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivSessionUnGuidedImage)!!
val Activity.tvUnGuided: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvUnGuided)!!
val Fragment.tvUnGuided: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvUnGuided)!!
val Activity.tvSessionUnGuidedName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSessionUnGuidedName)!!
val Fragment.tvSessionUnGuidedName: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvSessionUnGuidedName)!!
val Activity.tvSessionUnGuidedDuration: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSessionUnGuidedDuration)!!
val Fragment.tvSessionUnGuidedDuration: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvSessionUnGuidedDuration)!!
val Activity.ivLockUnguided: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivLockUnguided)!!
val Fragment.ivLockUnguided: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivLockUnguided)!!
