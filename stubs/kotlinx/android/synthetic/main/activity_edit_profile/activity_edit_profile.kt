// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/activity_edit_profile.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_edit_profile

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Each read calls findViewById again, while the plugin cached views per activity; an id missing
 * from the content view throws NullPointerException here, where the plugin gave null.
 */
val Activity.ivBack: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivBack)!!
/**
 * requireView() throws IllegalStateException before onCreateView or after the view is destroyed;
 * the plugin's fragment accessors gave null then.
 */
val Fragment.ivBack: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivBack)!!
val Activity.tvDone: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvDone)!!
val Fragment.tvDone: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvDone)!!
val Activity.ivProfile: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivProfile)!!
val Fragment.ivProfile: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivProfile)!!
val Activity.tvUserName: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.tvUserName)!!
val Fragment.tvUserName: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.tvUserName)!!
val Activity.etvUserMantra: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.etvUserMantra)!!
val Fragment.etvUserMantra: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.etvUserMantra)!!
val Activity.etUserWebsite: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.etUserWebsite)!!
val Fragment.etUserWebsite: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.etUserWebsite)!!
val Activity.etUserEmail: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.etUserEmail)!!
val Fragment.etUserEmail: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.etUserEmail)!!
val Activity.etDateOfBirth: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.etDateOfBirth)!!
val Fragment.etDateOfBirth: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.etDateOfBirth)!!
val Activity.tvUserGender: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvUserGender)!!
val Fragment.tvUserGender: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvUserGender)!!
val Activity.genderSpinner: android.widget.Spinner get() = findViewById<android.widget.Spinner>(R.id.genderSpinner)!!
val Fragment.genderSpinner: android.widget.Spinner get() = requireView().findViewById<android.widget.Spinner>(R.id.genderSpinner)!!
val Activity.llLocation: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llLocation)!!
val Fragment.llLocation: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.llLocation)!!
val Activity.etUserLocation: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.etUserLocation)!!
val Fragment.etUserLocation: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.etUserLocation)!!
