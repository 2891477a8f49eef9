/*
 * Drives the email sign-up screen shown inside a parent SplashFragment: it checks the email,
 * password and name, then creates a Firebase account, or hands Facebook, Google, login and close
 * actions to the parent. A global layout listener tracks the window's visible height between
 * passes to spot the keyboard closing and drop focus from the three text fields. Focus listeners
 * on those fields hide the social sign-in groups while any field is focused and show them again
 * when none is. The layout listener is added in onViewCreated after setupViews and removed in
 * onDestroyView, and back presses are always consumed here.
 */
package ly.blissful.bliss.ui.splash.auth

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ToggleButton

import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.text.HtmlCompat
import androidx.core.util.PatternsCompat

import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuthEmailException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logEmailEntered
import ly.blissful.bliss.api.analytics.logLoginEvent
import ly.blissful.bliss.api.analytics.MethodAuthInitiated
import ly.blissful.bliss.api.analytics.logLoginInitiated
import ly.blissful.bliss.api.analytics.logRegisterEmailError
import ly.blissful.bliss.api.updateUserName
import ly.blissful.bliss.common.hideKeyboard
import ly.blissful.bliss.common.setUserNameAfterLoginSP
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.splash.SplashFragment

class RegisterFragment : BaseFragment() {
    /**
     * Null when the parent is not a SplashFragment; every navigation and social sign-in call then
     * does nothing.
     */
    private val splashFragment: SplashFragment? by lazy {
        parentFragment as? SplashFragment
    }
    /**
     * Starting guesses in pixels, used until the first layout pass replaces lastHeight with a
     * measured height.
     */
    var lastHeight = 1800
    var maxHeight = 1800
    /**
     * Set on each layout pass to whether the visible height differs from the previous pass.
     */
    var configChanged = false

    // Clears the input focus once the visible height grows back to its maximum (keyboard closed)
    private val layoutListener by lazy {
        ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()

            val layout = view?.findViewById<ConstraintLayout>(R.id.clRegister)
            layout?.getWindowVisibleDisplayFrame(r)

            // Height of the window area still visible, so it shrinks while a soft keyboard covers
            // part of the window.
            val screenHeight = r.bottom - r.top

            configChanged = screenHeight != lastHeight

            // Only the current and previous heights are compared, so maxHeight equals lastHeight
            // whenever the height did not shrink on this pass.
            maxHeight = if (screenHeight > lastHeight) screenHeight else lastHeight

            lastHeight = screenHeight

            // Example: heights 2000, then 1200 (keyboard opens, max 2000 is not 1200, nothing
            // happens), then 2000 (grew, changed), so all three fields lose focus.
            if (maxHeight == lastHeight) {
                if (configChanged) {
                    view?.findViewById<TextInputEditText>(R.id.tietEmail)?.clearFocus()
                    view?.findViewById<TextInputEditText>(R.id.tietPassword)?.clearFocus()
                    view?.findViewById<TextInputEditText>(R.id.tietName)?.clearFocus()
                }
            }
        }
    }

    /**
     * Absent views count as not focused; the elvis operators bind tighter than ||, so each field
     * is tested on its own.
     */
    private fun isEmailFieldsFocused(): Boolean {
        return view?.findViewById<TextInputEditText>(R.id.tietPassword)?.isFocused ?: false ||
                view?.findViewById<TextInputEditText>(R.id.tietEmail)?.isFocused ?: false ||
                view?.findViewById<TextInputEditText>(R.id.tietName)?.isFocused ?: false

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback follows the fragment's
        // lifecycle rather than the activity's.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            handleOnBackPress()
        }
        setupViews()

        // Added after setupViews; the !! throws if the inflated layout has no clRegister.
        view.findViewById<ConstraintLayout>(R.id.clRegister)!!.viewTreeObserver.addOnGlobalLayoutListener(
            layoutListener)
    }

    /**
     * The first back press with a field focused only clears focus; a later press returns to the
     * splash screen. Returning true marks the press as handled either way.
     */
    override fun handleOnBackPress(): Boolean {
            isEmailFieldsFocused().apply {
                if (this) {
                    clearFocuses()
                } else {
                    splashFragment?.setSplashFragment()
                }
            }

        return true
    }

    /**
     * Clearing focus fires the fields' focus listeners, which show the social sign-in groups again
     * once no field is focused.
     */
    private fun clearFocuses() {
        view?.findViewById<TextInputEditText>(R.id.tietEmail)?.clearFocus()
        view?.findViewById<TextInputEditText>(R.id.tietPassword)?.clearFocus()
        view?.findViewById<TextInputEditText>(R.id.tietName)?.clearFocus()
        view?.findViewById<ImageView>(R.id.ivLogoText)?.requestFocus()

    }


    private fun setupViews() {

        // These string resources are parsed as HTML so their markup shows as styled text in the
        // TextViews.
        var spanTerms = HtmlCompat.fromHtml(
            getString(R.string.terms_of_service_underlined), HtmlCompat.FROM_HTML_MODE_LEGACY
        );
        view?.findViewById<TextView>(R.id.tvToS)?.text = spanTerms
        var spanPrivacy = HtmlCompat.fromHtml(
            getString(R.string.privacy_policy_underlined), HtmlCompat.FROM_HTML_MODE_LEGACY
        );
        view?.findViewById<TextView>(R.id.tvPrivacyPolicy)?.text = spanPrivacy
        var spanLogin = HtmlCompat.fromHtml(
            getString(R.string.have_an_account_login), HtmlCompat.FROM_HTML_MODE_LEGACY
        );
        view?.findViewById<TextView>(R.id.tvLogin)?.text = spanLogin
        // The password starts masked regardless of the toggle's initial state.
        view?.findViewById<TextInputEditText>(R.id.tietPassword)?.transformationMethod =
            PasswordTransformationMethod()
        // A checked toggle means masked; unchecked removes the transformation so the password
        // shows as plain text.
        view?.findViewById<ToggleButton>(R.id.tvTogglePasswordVisibility)
            ?.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    view?.findViewById<TextInputEditText>(R.id.tietPassword)?.transformationMethod =
                        PasswordTransformationMethod()
                } else {
                    view?.findViewById<TextInputEditText>(R.id.tietPassword)?.transformationMethod =
                        null
                }
            }
        view?.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            view?.let {
                hideKeyboard(it)
            }
            splashFragment?.setSplashFragment()
        }
        view?.findViewById<TextView>(R.id.tvLogin)?.setOnClickListener {
            splashFragment?.setLoginEmailFragment()
        }
        // Tapping the background both drops focus from the fields and hides the keyboard.
        view?.findViewById<ConstraintLayout>(R.id.clRegister)?.setOnClickListener {
            clearFocuses()
            view?.findViewById<ConstraintLayout>(R.id.clRegister)?.let { hideKeyboard(it) }
        }
        // Each social button logs the initiated method before the parent starts the sign-in.
        view?.findViewById<View>(R.id.clContinueWithFacebook)?.setOnClickListener {
            logLoginInitiated(MethodAuthInitiated.FACEBOOK)
            splashFragment?.facebookSignIn()
        }
        view?.findViewById<View>(R.id.clContinueWithGoogle)?.setOnClickListener {
            logLoginInitiated(MethodAuthInitiated.GOOGLE)
            splashFragment?.googleSignIn()
        }
        // Missing fields yield empty strings, which createUserWithEmail then reports as errors;
        // the password is trimmed too, so leading and trailing spaces are dropped.
        view?.findViewById<TextView>(R.id.tvSignUp)?.setOnClickListener {
            val username =
                view?.findViewById<TextInputEditText>(R.id.tietEmail)?.text?.toString()?.trim() ?: ""
            val password =
                view?.findViewById<TextInputEditText>(R.id.tietPassword)?.text?.toString()?.trim()
                    ?: ""
            val name =
                view?.findViewById<TextInputEditText>(R.id.tietName)?.text?.toString()?.trim() ?: ""
            createUserWithEmail(username, password, name)
        }
        view?.findViewById<TextView>(R.id.tvToS)?.setOnClickListener {
            // Does nothing when the fragment has no context.
            context?.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(context?.getString(R.string.tnc_url))
                )
            )
        }
        view?.findViewById<TextView>(R.id.tvPrivacyPolicy)?.setOnClickListener {
            context?.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(context?.getString(R.string.privacy_policy_url))
                )
            )
        }
        // Done on the password keyboard runs the same path as tapping sign up; returning false
        // leaves the action to default handling too.
        view?.findViewById<TextInputEditText>(R.id.tietPassword)
            ?.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    view?.findViewById<TextView>(R.id.tvSignUp)?.callOnClick()
                }
                return@setOnEditorActionListener false
            }
        // Each listener checks all three fields instead of hasFocus, so moving focus from one
        // field to another keeps the groups hidden.
        view?.findViewById<TextInputEditText>(R.id.tietName)?.setOnFocusChangeListener { v, hasFocus ->
            if (isEmailFieldsFocused()) {
                view?.findViewById<Group>(R.id.groupNonEmail)?.visibility = View.GONE
                view?.findViewById<Group>(R.id.groupFacebook)?.visibility = View.GONE
            } else {
                view?.findViewById<Group>(R.id.groupNonEmail)?.visibility = View.VISIBLE
                view?.findViewById<Group>(R.id.groupFacebook)?.visibility = View.VISIBLE
            }
        }
        view?.findViewById<TextInputEditText>(R.id.tietPassword)?.setOnFocusChangeListener { v, hasFocus ->
            if (isEmailFieldsFocused()) {
                view?.findViewById<Group>(R.id.groupNonEmail)?.visibility = View.GONE
                view?.findViewById<Group>(R.id.groupFacebook)?.visibility = View.GONE
            } else {
                view?.findViewById<Group>(R.id.groupNonEmail)?.visibility = View.VISIBLE
                view?.findViewById<Group>(R.id.groupFacebook)?.visibility = View.VISIBLE
            }
        }
        view?.findViewById<TextInputEditText>(R.id.tietEmail)?.setOnFocusChangeListener { v, hasFocus ->
            if (isEmailFieldsFocused()) {
                view?.findViewById<Group>(R.id.groupNonEmail)?.visibility = View.GONE
                view?.findViewById<Group>(R.id.groupFacebook)?.visibility = View.GONE
            } else {
                view?.findViewById<Group>(R.id.groupNonEmail)?.visibility = View.VISIBLE
                view?.findViewById<Group>(R.id.groupFacebook)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides the keyboard and drops focus before the fragment leaves the foreground.
     */
    override fun onPause() {
        view?.let {
            hideKeyboard(it)
        }
        clearFocuses()
        super.onPause()
    }

    /**
     * Removed before super while the view is still attached, so the listener does not outlive this
     * view.
     */
    override fun onDestroyView() {
        view?.findViewById<ConstraintLayout>(R.id.clRegister)?.viewTreeObserver?.removeOnGlobalLayoutListener(
            layoutListener)
        super.onDestroyView()
    }

    /**
     * The entry is logged, the login type set and the name stored before validation, so invalid
     * attempts are recorded as well.
     */
    private fun createUserWithEmail(username: String, password: String, name: String) {
        logEmailEntered(username, name)
        splashFragment?.loginType = "email"
        setUserNameAfterLoginSP(name)
        // Checks run in order and only the first failure is shown, e.g. an empty email with an
        // empty password reports only the email error.
        if (username.isEmpty()) {
            view?.findViewById<TextInputEditText>(R.id.tietEmail)?.error =
                getString(R.string.emtpy_email_error)
        } else if (!PatternsCompat.EMAIL_ADDRESS.matcher(username).matches()) {
            view?.findViewById<TextInputEditText>(R.id.tietEmail)?.error =
                getString(R.string.invalid_email_error)
        } else if (password.isEmpty()) {
            view?.findViewById<TextInputEditText>(R.id.tietPassword)?.error =
                getString(R.string.empty_password_error)
        } else if (name.isEmpty()) {
            view?.findViewById<TextInputEditText>(R.id.tietName)?.error =
                getString(R.string.no_name_error)
        } else {
            logLoginInitiated(MethodAuthInitiated.EMAIL)
            // The spinner replaces the sign-up button for the duration of the request; only the
            // failure branch restores them.
            view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tvSignUp)?.visibility = View.INVISIBLE
            Firebase.auth.createUserWithEmailAndPassword(username, password).addOnCompleteListener {

                runOnActive {
                    if (it.isSuccessful) {
                        // The display name is sent to the Firebase profile without waiting for or
                        // checking the result; updateUserName receives the same name.
                        UserProfileChangeRequest.Builder().apply {
                            displayName = name
                        }.build().let { upcr ->
                            Firebase.auth.currentUser?.updateProfile(upcr)?.addOnCompleteListener { }
                        }
                        updateUserName(name)

                        logLoginEvent("email")
                    } else {
                        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.INVISIBLE
                        view?.findViewById<TextView>(R.id.tvSignUp)?.visibility = View.VISIBLE
                        val exception = it.exception
                        // A null exception or message is logged as the text "null".
                        logRegisterEmailError(exception?.message.toString())

                        // Network and unrecognised errors are shown on the email field as well,
                        // since that is the only field these branches set.
                        when (exception) {
                            is FirebaseAuthUserCollisionException -> {
                                view?.findViewById<TextInputEditText>(R.id.tietEmail)?.error =
                                    getString(R.string.email_already_registered_error)
                            }
                            is FirebaseAuthWeakPasswordException -> {
                                view?.findViewById<TextInputEditText>(R.id.tietPassword)?.error =
                                    getString(R.string.short_password_error)
                            }
                            is FirebaseAuthEmailException -> {
                                view?.findViewById<TextInputEditText>(R.id.tietEmail)?.error =
                                    getString(R.string.invalid_email_error)
                            }
                            is FirebaseNetworkException -> {
                                view?.findViewById<TextInputEditText>(R.id.tietEmail)?.error =
                                    getString(R.string.check_internet_connection)
                            }
                            else -> {
                                view?.findViewById<TextInputEditText>(R.id.tietEmail)?.error =
                                    getString(R.string.try_again_after_sometime_error)
                            }
                        }
                    }
                }

            }
        }

    }


}
