/*
 * Calls the login screen's e-mail login function directly, without composing anything. It passes
 * fresh Compose state holders and reads back the e-mail and password errors the function writes
 * into them. The same view model is used for every attempt. reset must run first, so that the
 * seeded auth user exists.
 */
package ly.blissful.bliss.ui.onboarding

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import ly.blissful.bliss.ui.onboarding.auth.login
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PasswordLoginTest {
    private val model = DeferredOnboardControllerViewModel()

    /** The login screen's e-mail login; the e-mail and password errors it shows once the attempt ends. */
    private fun attempt(email: String, password: String): List<String> {
        val loading = mutableStateOf(false)
        val emailError = mutableStateOf("")
        val passwordError = mutableStateOf("")
        // Each attempt gets new state holders, so no error text carries over from the previous
        // attempt.
        login(loading, model, mutableStateOf(email), mutableStateOf(password), emailError, passwordError, mutableStateOf(false), arrayListOf())
        val end = System.currentTimeMillis() + 10_000
        // The wait relies on login having set loading before it returns, and polls until the
        // attempt clears it. It idles the main looper so posted callbacks can run, and fails after
        // 10 s.
        while (loading.value) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for the sign-in" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return listOf(emailError.value, passwordError.value)
    }

    @Test
    fun `a wrong password or an unknown e-mail fails the login with the screen's message and signs nobody in`() {
        OnboardingTestSupport.reset()
        // The first attempt uses the seeded user with a wrong password and expects only the
        // password error; the second uses an address with no auth user and expects only the e-mail
        // error.
        assertEquals(listOf("", "Your password is wrong."), attempt("ann@example.com", "wrong12"))
        assertEquals(listOf("User doesn't exist", ""), attempt("bob@example.com", "secret12"))
        assertNull(OnboardingTestSupport.uid)
    }
}
