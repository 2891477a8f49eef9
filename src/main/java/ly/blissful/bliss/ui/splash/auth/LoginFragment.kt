/*
 * Runs an email and password login screen inside a parent SplashFragment, which handles the social
 * sign-ins, registration and the return to the splash screen. Once the view exists, setupViews
 * wires every listener. The email path checks input first, then calls Firebase sign-in and shows
 * any failure as an error on the email field. A layout listener is added in onViewCreated and
 * removed in onDestroyView; it watches the visible window height and drops field focus when the
 * height grows. Focus on either field hides the non-email group and shows the login button.
 */
package ly.blissful.bliss.ui.splash.auth

import android.graphics.Rect
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo

import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.util.PatternsCompat

import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import kotlinx.android.synthetic.main.fragment_login.view.*

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logForgotPassword
import ly.blissful.bliss.api.analytics.logLoginEvent
import ly.blissful.bliss.api.analytics.MethodAuthInitiated
import ly.blissful.bliss.api.analytics.logLoginInitiated
import ly.blissful.bliss.common.hideKeyboard
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.splash.SplashFragment

import org.jetbrains.anko.startActivity

class LoginFragment : BaseFragment() {
  /**
   * The cast is lazy and nullable, so if the parent is not a SplashFragment every navigation and
   * sign-in call here does nothing.
   */
  private val splashFragment: SplashFragment? by lazy { parentFragment as? SplashFragment }
  /**
   * These are visible window heights in pixels from the latest layout pass, used only by
   * layoutListener; maxHeight is the larger of the previous and current height, not a running
   * maximum.
   */
  var lastHeight = 1800
  var maxHeight = 1800
  var configChanged = false
  /**
   * Drives both back-press handling and the visibility swap between the non-email group and the
   * login button.
   */
  private fun isEmailFieldsFocused(): Boolean {
    val emailFocused = requireView().tietEmail.isFocused
    val passFocused = requireView().tietPassword.isFocused
    return emailFocused || passFocused
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_login, container, false)
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Registering with the fragment as lifecycle owner ties the callback to this fragment's
    // lifecycle; the callback consumes every back press.
    requireActivity().onBackPressedDispatcher.addCallback(this) {
      handleOnBackPress()
    }
    setupViews()
    // The lazy delegate hands back the same listener instance here and in onDestroyView, so the
    // removal matches this registration.
    requireView().clLogin.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
  }

  /**
   * The first back press while a field is focused only clears focus, which restores the other
   * controls; the next press returns to the splash screen.
   */
  override fun handleOnBackPress(): Boolean {
    if (isEmailFieldsFocused()) {
      requireView().tietEmail.clearFocus()
      requireView().tietPassword.clearFocus()
    } else {
      splashFragment?.setSplashFragment()
    }
    return true
  }

  private fun setupViews() {
    requireView().tvSignUp.text = HtmlCompat.fromHtml(getString(R.string.need_an_account_signup), HtmlCompat.FROM_HTML_MODE_LEGACY)
    requireView().tvForgotPassword.text = HtmlCompat.fromHtml(getString(R.string.forgot_password_text), HtmlCompat.FROM_HTML_MODE_LEGACY)

    requireView().tietPassword.transformationMethod = PasswordTransformationMethod()
    // Checked means masked: true applies the password transformation and false shows plain text.
    requireView().tvTogglePasswordVisibility.setOnCheckedChangeListener { _, value ->
      if (value) {
        requireView().tietPassword.transformationMethod = PasswordTransformationMethod()
      } else {
        requireView().tietPassword.transformationMethod = null
      }
    }


    requireView().clLogin.setOnClickListener {
      requireView().clLogin.hideKeyboard()
      requireView().tietEmail.clearFocus()
      requireView().tietPassword.clearFocus()
      // Focus moves to the logo so neither field keeps it, and their focus listeners then restore
      // the non-email controls.
      requireView().ivLogoText.requestFocus()
    }
    requireView().ivClose.setOnClickListener {
      view?.hideKeyboard()
      splashFragment?.setSplashFragment()
    }
    requireView().tvSignUp.setOnClickListener { splashFragment?.setRegisterEmailFragment() }
    requireView().clContinueWithGoogle.setOnClickListener {
      logLoginInitiated(MethodAuthInitiated.GOOGLE)
      splashFragment?.googleSignIn()
    }
    requireView().clContinueWithFacebook.setOnClickListener {
      logLoginInitiated(MethodAuthInitiated.FACEBOOK)
      splashFragment?.facebookSignIn()
    }
    requireView().clContinueWithApple.setOnClickListener {
      logLoginInitiated(MethodAuthInitiated.APPLE)
      splashFragment?.appleSignIn()
    }
    requireView().tvLogin.setOnClickListener {
      val email = requireView().tietEmail.text.toString().trim()
      // The password is trimmed as well, so leading or trailing spaces are never sent to sign-in.
      val password = requireView().tietPassword.text.toString().trim()
      loginWithEmail(email, password)
    }
    requireView().tvForgotPassword.setOnClickListener {
      logForgotPassword()
      context?.startActivity<ForgotPasswordActivity>()
    }
    requireView().tietPassword.setOnEditorActionListener { _, i, _ ->
      if (i == EditorInfo.IME_ACTION_DONE) {
        requireView().tvLogin.callOnClick()
      }
      // Returning false leaves the IME action unconsumed even after the simulated login click.
      return@setOnEditorActionListener false
    }
    // This ignores hasFocus and asks whether either field is focused, so both listeners judge the
    // whole form the same way.
    requireView().tietPassword.setOnFocusChangeListener { _, hasFocus ->
      if (isEmailFieldsFocused()) {
        requireView().groupNonEmail.visibility = View.GONE
        requireView().tvLogin.visibility = View.VISIBLE
      } else {
        requireView().groupNonEmail.visibility = View.VISIBLE
        requireView().tvLogin.visibility = View.GONE
      }
    }
    requireView().tietEmail.setOnFocusChangeListener { _, hasFocus ->
      if (isEmailFieldsFocused()) {
        requireView().groupNonEmail.visibility = View.GONE
        requireView().tvLogin.visibility = View.VISIBLE
      } else {
        requireView().groupNonEmail.visibility = View.VISIBLE
        requireView().tvLogin.visibility = View.GONE
      }
    }
  }

  override fun onPause() {
    // The keyboard is dismissed whenever the fragment leaves the foreground.
    view?.hideKeyboard()
    super.onPause()
  }

  override fun onDestroyView() {
    // The view is still available here because this runs before super.onDestroyView.
    requireView().clLogin.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    super.onDestroyView()
  }

  /**
   * Checks stop at the first failure: empty email, then email pattern, then empty password; the
   * password format is never checked. loginType is set even when validation fails.
   */
  private fun loginWithEmail(email: String, password: String) {
    splashFragment?.loginType = "email"
    if (email.isEmpty()) {
      requireView().tietEmail.error = getString(R.string.emtpy_email_error)
    } else if (!PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) {
      requireView().tietEmail.error = getString(R.string.invalid_email_error)
    } else if (password.isEmpty()) {
      requireView().tietPassword.error = getString(R.string.empty_password_error)
    } else {
      logLoginInitiated(MethodAuthInitiated.EMAIL)
      requireView().progressBar.visibility = View.VISIBLE
      // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
      // the progress bar shows.
      requireView().tvLogin.visibility = View.INVISIBLE
      Firebase.auth.signInWithEmailAndPassword(email, password)
          .addOnCompleteListener { task ->
            runOnActive {
              // On success the progress bar stays visible and this fragment does not navigate.
              if (task.isSuccessful) {
                logLoginEvent("email")
              } else {
                requireView().progressBar.visibility = View.INVISIBLE
                requireView().tvLogin.visibility = View.VISIBLE
                val exception = task.exception
                // Every failure is shown on the email field; any exception type not matched below
                // falls back to the invalid-email message.
                if (exception is FirebaseAuthInvalidUserException) {
                  requireView().tietEmail.error = getString(R.string.user_does_not_exit_error)
                } else if (exception is FirebaseAuthInvalidCredentialsException) {
                  requireView().tietEmail.error = getString(R.string.invalid_credentials_error)
                } else if (exception is FirebaseNetworkException) {
                  requireView().tietEmail.error = getString(R.string.check_internet_connection)
                } else {
                  requireView().tietEmail.error = getString(R.string.invalid_email_error)
                }
              }
            }
          }
    }
  }

  // Clears focus from the input fields once the visible height returns to its maximum (keyboard closed).
  private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener by lazy {
    return@lazy object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        val r = Rect()
        (requireView().findViewById(R.id.clLogin) as? ConstraintLayout)?.getWindowVisibleDisplayFrame(r)
        val height = r.bottom - r.top
        configChanged = height != lastHeight
        maxHeight = lastHeight.coerceAtLeast(height)
        lastHeight = height
        // Example: from 1800, the keyboard opens to 1000, so configChanged is true, maxHeight is
        // 1800 and lastHeight is 1000, and nothing happens. When it closes back to 1800, maxHeight
        // is max(1000, 1800) = 1800, which equals lastHeight, so focus is cleared. In effect this
        // fires on any pass where the height grows.
        if ((maxHeight == lastHeight) && configChanged) {
          requireView().tietEmail.clearFocus()
          requireView().tietPassword.clearFocus()
        }
      }
    }
  }
}
