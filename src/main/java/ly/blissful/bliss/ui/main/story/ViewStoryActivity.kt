/*
 * The activity's whole UI is StoryUI, set through setContent, with both actions handled here.
 * Close finishes the activity. Start sends an explicit ACTION_VIEW intent to ControllerActivity,
 * carrying a navigation deep-link URI built from RC.storySessionId.
 */
package ly.blissful.bliss.ui.main.story

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.net.toUri
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.commons.BaseActivity

/**
 * The walkthrough stories (StoryUI, screens A-F), opened after the onboarding paywall. Closing
 * them finishes this activity; the session of the last story opens in the player of
 * ControllerActivity.
 */
class ViewStoryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            StoryUI(object : StoryUIActions {
                override fun onCloseClicked() {
                    finish()
                }

                override fun onStartSessionClicked() {
                    // The player route of ControllerNavHost, reached through its route deep link.
                    val player = "android-app://androidx.navigation/GoonjController/${RC.storySessionId}/story".toUri()
                    // The intent names ControllerActivity, so only that activity receives the URI.
                    // This activity is not finished, so back from the player returns to the
                    // stories.
                    startActivity(Intent(Intent.ACTION_VIEW, player, this@ViewStoryActivity, ControllerActivity::class.java))
                }
            })
        }
    }
}
