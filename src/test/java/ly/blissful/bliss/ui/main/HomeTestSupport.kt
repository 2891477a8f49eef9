package ly.blissful.bliss.ui.main

import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.ControllerScreen
import ly.blissful.bliss.ui.MoodCheckInAllListViewContent
import ly.blissful.bliss.ui.MoodCheckInAllRecommendationContent
import ly.blissful.bliss.ui.MoodCheckInContent
import ly.blissful.bliss.ui.MoodCheckInRecommendationContent
import ly.blissful.bliss.ui.SelectFavCategoriesContent
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import org.robolectric.Shadows.shadowOf

/** Seeds the stand-ins for user u1 and hosts the main screen with the routes the Today tab opens. */
object HomeTestSupport {
    const val UID = "u1"
    private var observersStarted = false

    /** Replaces all data with user u1 ([userFields]) plus [docs], sets the remote config [config] and signs u1 in. */
    fun start(userFields: String, vararg docs: String, config: String = "{}", quoteShown: Boolean = true) {
        val rc = File.createTempFile("rconfig", ".json").apply { writeText(config); deleteOnExit() }
        System.setProperty("remoteconfig.file", rc.path)
        // A device always has an id; Robolectric leaves it unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        RC.setDefaults()
        RC.fetch()
        val entries = listOf("\"user/$UID\": {$userFields}") + docs +
            "\"__auth_users__\": [{\"uid\": \"$UID\", \"email\": \"ann@example.com\", \"password\": \"secret1\"}]"
        // As the program starts (each test has a new Application): BaseActivity runs initApp (which
        // initializes the default FirebaseApp the stand-ins need), ControllerActivity postInit.
        urbanYogiApp.initApp()
        FirebaseFirestore.getInstance().resetForTests(entries.joinToString(",", "{", "}"))
        if (!observersStarted) {
            observersStarted = true
            urbanYogiApp.postInit()
        }
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret1").result
        ApplicationCache.quoteShowed = quoteShown
    }

    fun session(id: String, name: String, tags: String, access: Int = 500) = """
        "user/$UID/en_session/$id": {"sessionId": "$id", "data": {"identifier": "$id", "accessLevel": $access, "tags": $tags,
          "details": {"name": "$name", "durationDescription": "5", "imageLink": ""}}}"""

    fun breathwork(id: String, name: String, tags: String) = """
        "user/$UID/en_breathwork/$id": {"breathworkId": "$id", "data": {"identifier": "$id", "tags": $tags,
          "details": {"name": "$name", "imageLink": "https://cdn.example/$id.png"}}}"""

    fun worksheet(id: String, name: String, tags: String = "{}") = """
        "user/$UID/en_worksheet/$id": {"worksheetId": "$id", "data": {"identifier": "$id", "tags": $tags,
          "details": {"name": "$name", "duration": 3, "backgroundGradient": [{"red": 10, "green": 20, "blue": 30, "opacity": 1.0}]},
          "content": {"worksheetLink": "https://forms.example/$id"}}}"""

    /** Runs the main thread's due work and the listeners until [condition] holds. */
    fun await(rule: ComposeContentTestRule, what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            settle(rule)
            Thread.sleep(20)
        }
    }

    fun awaitText(rule: ComposeContentTestRule, text: String, timeoutMs: Long = 10_000) =
        await(rule, "\"$text\"", timeoutMs) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    fun settle(rule: ComposeContentTestRule) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.waitForIdle()
    }

    fun doc(path: String): Map<String, Any?>? = FirebaseFirestore.getInstance().document(path).get().result.data

    fun collection(path: String) = FirebaseFirestore.getInstance().collection(path).get().result.documents

    /** ControllerNavHost's routes for the main screen and the screens the Today tab opens. */
    @Composable
    fun NavHostController.HomeRoutes(healthViewModel: HealthViewModel? = null) {
        val nav = this
        NavHost(nav, startDestination = ControllerScreen.MainScreen.route) {
            composable(ControllerScreen.MainScreen.route) { nav.MainScreen(healthViewModel) }
            composable(ControllerScreen.BillingScreen.route) { Text("Paywall") }
            composable(ControllerScreen.AssessmentScreen.route) { Text("Assessment") }
            composable(
                ControllerScreen.GoonjController.route,
                arguments = listOf("journey_id", "skip_start_wrapper", "category_id", "tag_id").map {
                    navArgument(it) { type = NavType.StringType; nullable = true; defaultValue = null }
                }
            ) { Text("Player") }
            composable(ControllerScreen.BreathWorkController.route) { Text("Breathwork player") }
            composable(ControllerScreen.BrowseCategorySectionView.route) { Text("Category") }
            composable(ControllerScreen.SelectFavCategoriesScreen.route) { SelectFavCategoriesContent.Content(nav) }
            composable(ControllerScreen.MoodCheckInScreen.route) { MoodCheckInContent.Content(nav) }
            composable(ControllerScreen.MoodCheckInListView.route) { MoodCheckInAllListViewContent.Content(nav) }
            composable(ControllerScreen.MoodCheckInRecommendationScreen.route) { MoodCheckInRecommendationContent.Content(nav) }
            composable(ControllerScreen.MoodCheckInAllRecommendationScreen.route) { MoodCheckInAllRecommendationContent.Content(nav) }
        }
    }
}
