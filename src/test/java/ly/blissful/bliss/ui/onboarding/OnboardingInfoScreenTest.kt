package ly.blissful.bliss.ui.onboarding

import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.firebase.auth.FirebaseAuth
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.common.userProfileRequestSP
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OnboardingInfoScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun setUp() = OnboardingTestSupport.reset()

    @Test
    fun `name and birth date go to the view model and, once signed up, to the user document and prefs`() {
        lateinit var nav: NavHostController
        rule.setContent { nav = rememberNavController(); AuthNavHost(nav) }
        rule.runOnUiThread { nav.navigate("OnboardingInfo") }
        rule.waitForIdle()

        // The date first: the picker opens from the read-only field while no name field holds focus.
        rule.onAllNodesWithText("Date of birth").onFirst().performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(1990, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Jan-15-1990").assertExists()
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Ann")
        fields[1].performTextInput("Lee")

        rule.onNodeWithText("Confirm").performClick()
        rule.waitForIdle()
        assertEquals("CreateAccount", nav.currentDestination?.route)

        // What VerifyOtp does for a new account once the code is accepted.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret12")
        val model = ViewModelProvider(rule.activity, DeferredOnboardControllerViewModelFactory())["OnboardNavHost", DeferredOnboardControllerViewModel::class.java]
        model.setUserNameAndAge()
        val user = AppTestSupport.doc("user/ann")!!
        assertEquals("Ann Lee", user["name"])
        assertEquals(java.time.Period.between(java.time.LocalDate.of(1990, 1, 15), java.time.LocalDate.now()).years.toLong(), (user["age"] as Number).toLong())
        assertEquals("Jan-15-1990", userProfileRequestSP?.dob)
    }
}
