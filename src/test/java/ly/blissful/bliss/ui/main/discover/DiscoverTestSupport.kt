/*
 * Seeds the data for Discover tests and starts the activity on it. start adds the onboarding stage
 * to every seed and passes postInit = false. It then advances the paused main looper for three
 * simulated seconds before the test goes on. session and course return `"path": {...}` entries for
 * u1, with extra appended raw. run turns an optional link string into an ACTION_VIEW intent for
 * AppTestSupport.run.
 */
package ly.blissful.bliss.ui.main.discover

import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.google.firebase.auth.FirebaseAuth
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.ui.ControllerActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Seeds the stand-ins for user u1 and runs the program on them. */
object DiscoverTestSupport {
    /** Replaces all data with user u1 ([userFields], onboarded) plus [docs] and signs u1 in. */
    fun start(vararg docs: String, userFields: String = "\"name\": \"Ann Lee\"") {
        AppTestSupport.start(userFields, "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}", *docs, postInit = false)
        // idleFor advances Robolectric's main-looper clock by one second and runs the tasks that
        // fall due. Three rounds let work that start posted, delayed by up to three seconds,
        // finish before the test continues.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    /**
     * extra is inserted after data inside the document's object, so it must begin with a comma, as
     * in ", \"client\": {...}". access defaults to 500.
     */
    fun session(id: String, name: String, tags: String, access: Int = 500, extra: String = "") = """
        "user/$UID/en_session/$id": {"sessionId": "$id", "data": {"identifier": "$id", "accessLevel": $access, "tags": $tags,
          "details": {"name": "$name", "durationDescription": "5", "imageLink": ""}, "content": {"type": 1}}$extra}"""

    /**
     * Like session, but under en_course and without accessLevel or content.
     */
    fun course(id: String, name: String, tags: String, extra: String = "") = """
        "user/$UID/en_course/$id": {"courseId": "$id", "data": {"identifier": "$id", "tags": $tags,
          "details": {"name": "$name", "imageLink": ""}}$extra}"""

    /**
     * Runs [steps] in the program started signed in and onboarded: ControllerActivity on the main screen, or, given a
     * [link], on what that link opens; signs out at the end, so what the screens started ends.
     */
    fun run(rule: ComposeTestRule, link: String? = null, steps: (ControllerActivity) -> Unit) =
        AppTestSupport.run(rule, link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }, steps)
}
