/*
 * Shows mood check-in recommendations for a back-stack entry. The emotion arrives as a JSON string
 * argument, Gson parses it into a MoodEmotion, and it is passed with the mood name to
 * MoodCheckInRecommendationScreen.
 */
package ly.blissful.bliss.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.gson.GsonBuilder
import ly.blissful.bliss.api.dataModals.MoodEmotion
import ly.blissful.bliss.ui.main.home.modules.moodCheckIn.MoodCheckInRecommendationScreen

internal class MoodRecommendationRoute(
    private val controller: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val emotionsJsonString = backStackEntry.arguments?.getString("moodEmotionJsonModel")
        // A missing name becomes the literal text "null" through toString().
        val moodName = backStackEntry.arguments?.getString("moodName").toString()

        // Unlike the see-all route, this route has no id fallback, so without the JSON argument
        // emotion stays null.
        var emotion:MoodEmotion? = null
        if (emotionsJsonString != null) {
            val gson = GsonBuilder().create()
            emotion = gson.fromJson(
                emotionsJsonString,
                MoodEmotion::class.java
            )
        }
        // Nothing is drawn unless an emotion was parsed, so a missing argument leaves the
        // destination empty.
        emotion?.let {
            controller.MoodCheckInRecommendationScreen(it, moodName = moodName)
        }
    }
}
