/*
 * Runs a three-screen flow for a user who cannot sign in. The user enters an email, then chooses a
 * password-reset email or a sign-in link, then reaches a confirmation screen that can open an
 * email app. The current screen is held in step, and every change goes through setStep, so
 * showStep swaps the visible panel. Both Firebase Auth requests use the validated address stored
 * in email. Their completion listeners move forward on success, or go back to step 1 when Firebase
 * reports an unknown user. Back presses step backwards before they close the activity.
 */
package ly.blissful.bliss.ui.splash.auth

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.util.PatternsCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import eightbitlab.com.blurview.BlurView
import ly.blissful.bliss.R
import ly.blissful.bliss.common.hideKeyboard
import ly.blissful.bliss.common.isMorning
import ly.blissful.bliss.common.setMagicLinkEmail
import ly.blissful.bliss.common.setupBlur
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.BaseActivity

class ForgotPasswordActivity : BaseActivity() {

    /**
     * Screen index read by showStep, from 1 to 3. Any other value leaves the panels unchanged.
     */
    private var step = 1

    private fun setStep(step: Int) {
        this.step = step
        showStep()
    }

    /**
     * Holds the text last read when Continue is tapped. The flow only reaches step 2 once that
     * text passes both checks.
     */
    var email = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        makeNotificationTrayTransparent()

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forgot_password)

        setView()
    }

    private fun setView() {

        findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
            finish()
        }

        findViewById<TextInputEditText>(R.id.tietEmail)!!.requestFocus()

        // The background image depends on isMorning, and the blur set up below is drawn over this
        // same layout.
        findViewById<ConstraintLayout>(R.id.clForgotPassword)!!.background =
            ContextCompat.getDrawable(
                this
                ,
                if (isMorning()) R.drawable.image_morning
                else R.drawable.image_evening
            )

        findViewById<BlurView>(R.id.blurForgotPassword)!!.setupBlur(
            findViewById<ConstraintLayout>(R.id.clForgotPassword)!!,
            applyNoise = false
        )

        // An empty field and text that fails the platform email pattern (for example "name@") each
        // set an error on the field and stay on step 1.
        findViewById<TextView>(R.id.btnContinue)!!.setOnClickListener {
            email = findViewById<TextInputEditText>(R.id.tietEmail)!!.text.toString()
            if (email.isEmpty()) {
                findViewById<TextInputEditText>(R.id.tietEmail)!!.error =
                    getString(R.string.empty_email_password_reset_error)
            } else if (!PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) {
                findViewById<TextInputEditText>(R.id.tietEmail)!!.error =
                    getString(R.string.invalid_email_error)
            } else {
               setStep(2)
            }
        }

        findViewById<TextView>(R.id.tvChange)!!.setOnClickListener {
            setStep(1)
        }

        findViewById<TextView>(R.id.btnSendMagicLink)!!.setOnClickListener {
            sendMagicLink()
        }

        findViewById<TextView>(R.id.btnResetPassword)!!.setOnClickListener {
            resetPassword()
        }

        findViewById<TextView>(R.id.btnCheckEmail)!!.setOnClickListener {
            // Launches an email app through the APP_EMAIL category. If no app handles the intent,
            // the exception message is shown as a toast.
            val emailClientIntent = Intent()
            emailClientIntent.addCategory(Intent.CATEGORY_APP_EMAIL)
            emailClientIntent.action = Intent.ACTION_MAIN
            emailClientIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                startActivity(emailClientIntent)
            } catch (e: ActivityNotFoundException) {
                e.localizedMessage?.let { toast(it) }
            }
        }
    }

    /**
     * Each step shows one panel and makes the other two INVISIBLE, so they keep their layout
     * space. Steps 2 and 3 also hide the keyboard and copy email into their own text view.
     */
    private fun showStep() {
        when (step) {
            1 -> {

                findViewById<ConstraintLayout>(R.id.clEnterEmail)!!.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clSendEmail)!!.visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.clEmailSent)!!.visibility = View.INVISIBLE
            }
            2 -> {

                findViewById<ConstraintLayout>(R.id.clSendEmail)?.hideKeyboard()

                findViewById<ConstraintLayout>(R.id.clEnterEmail)!!.visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.clSendEmail)!!.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clEmailSent)!!.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvEmailContent)!!.text = email
            }
            3 -> {

                findViewById<ConstraintLayout>(R.id.clEmailSent)?.hideKeyboard()

                findViewById<ConstraintLayout>(R.id.clEnterEmail)!!.visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.clSendEmail)!!.visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.clEmailSent)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvUserEmail)!!.text = email
            }
        }
    }

    /**
     * The confirmation panel is shown before the request finishes. On an unknown user, the
     * listener returns to step 1 with a field error. On any other failure, it shows a toast and
     * returns to step 2.
     */
    private fun resetPassword() {
        setStep(3)
        Firebase.auth.sendPasswordResetEmail(email)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    setStep(3)
                } else if (task.exception is FirebaseAuthInvalidUserException) {
                    findViewById<TextInputEditText>(R.id.tietEmail)!!.error =
                        getString(R.string.user_does_not_exit_error)
                    toast(getString(R.string.user_does_not_exit_error))
                    setStep(1)
                } else {
                    task.exception?.localizedMessage?.let { toast(it) }
                    setStep(2)
                }
            }
    }

    /**
     * Saves the address with setMagicLinkEmail before asking Firebase to send a sign-in link that
     * the app handles itself. Only success or an unknown-user error changes the screen.
     */
    private fun sendMagicLink() {
        setMagicLinkEmail(email)
        val actionCodeSettings: ActionCodeSettings = ActionCodeSettings.newBuilder()
            .setUrl("https://meditation-app.example/link")
            .setHandleCodeInApp(true)
            .setIOSBundleId("com.example.meditation")
            .setAndroidPackageName("com.example.meditation", true, "12")
            .build()

        Firebase.auth.sendSignInLinkToEmail(email, actionCodeSettings)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    setStep(3)
                } else if (task.exception is FirebaseAuthInvalidUserException) {
                    findViewById<TextInputEditText>(R.id.tietEmail)!!.error =
                        getString(R.string.user_does_not_exit_error)
                    toast(getString(R.string.user_does_not_exit_error))
                    setStep(1)
                }
            }
    }

    /**
     * Back goes from step 3 to 2 and from 2 to 1. It closes the activity only on step 1.
     */
    override fun onBackPressed() {
        if (step > 1) setStep(step - 1)
        else super.onBackPressed()
    }
}
