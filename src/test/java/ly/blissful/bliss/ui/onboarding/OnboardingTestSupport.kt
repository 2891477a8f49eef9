/*
 * Shared setup for the sign-in tests. reset initialises Firebase once, seeds the auth users and
 * data, and starts the local servers; ForgotPasswordTest and PasswordLoginTest call it.
 * startSignedOut launches the whole program signed out and taps past the quote to the welcome
 * screen. enterNameAndBirthDate goes on from there to the account screen. waitForText is the
 * polling wait the others build on, and uid reads the current user for assertions.
 */
package ly.blissful.bliss.ui.onboarding

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.provider.Settings
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.QuestionnaireTestSupport.tap
import org.robolectric.shadows.ShadowDialog
import servers.LocalServers

/** Seeds the Auth/Firestore stand-ins and starts the local servers for the sign-in tests. */
internal object OnboardingTestSupport {

    /**
     * An auth user with a password; reset's default seed includes it, so PasswordLoginTest's right
     * password matches this one.
     */
    const val ANN = """{"uid": "ann", "email": "ann@example.com", "password": "secret12", "providers": ["google.com"]}"""

    fun reset(seed: String = """{"__auth_users__": [$ANN]}""") {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A device has an Android id (the app's events carry it); Robolectric's settings start without one.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // initializeApp fails if a default app already exists, so it only runs on the first reset
        // in a process.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("bliss-test").setApiKey("test").build()
            )
        }
        // Replaces all data and auth users with seed, so state from earlier tests is dropped.
        FirebaseFirestore.getInstance().resetForTests(seed)
        LocalServers.startFromSettings()
    }

    /** Starts the program signed out (u1 and [docs] seeded) and taps past the day's quote to the welcome screen. */
    fun ComposeTestRule.startSignedOut(vararg docs: String) {
        // signIn = false leaves the seeded user unsigned, so the program opens on the quote and
        // then the welcome screen.
        AppTestSupport.start("\"name\": \"Ann Lee\"", *docs, signIn = false)
        LocalServers.startFromSettings()
        AppTestSupport.launch(this)
        waitForText("tap anywhere to continue")
        mainClock.advanceTimeBy(3_000)                  // a tap closes the quote once its hint has faded in
        tap("tap anywhere to continue")
    }

    /** From the welcome screen, Get started: Ann Lee, born Jan-15-1990, confirmed, opens the account screen. */
    fun ComposeTestRule.enterNameAndBirthDate() {
        tap("Get started")
        // The date first: the picker opens from the read-only field while no name field holds focus.
        onAllNodesWithText("Date of birth").onFirst().performClick()
        // The cast assumes the picker is the most recent dialog, which holds because the field
        // click above opened it.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so 0 is January.
        picker.updateDate(1990, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForText("Jan-15-1990")
        // Once the date is set, the first two text fields in semantics order are taken as first
        // and last name.
        val fields = onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Ann")
        fields[1].performTextInput("Lee")
        tap("Confirm")
        waitForText("Create your account")
    }

    /**
     * Passes once any node shows the text, so several matches never fail it; the default 30 s
     * suits slow first launches.
     */
    fun ComposeTestRule.waitForText(text: String, timeout: Long = 30_000) = waitUntil(timeout) {
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Null while nobody is signed in, which PasswordLoginTest asserts after its failed attempts.
     */
    val uid: String? get() = FirebaseAuth.getInstance().currentUser?.uid
}
