/*
 * Builds the mood "see all" recommendation screen from a back-stack entry. The emotion comes
 * either from a JSON string argument or, failing that, from an emotion id; Gson parses it into a
 * MoodEmotion, which is forwarded with the mood name and a view type.
 */
package ly.blissful.bliss.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.gson.GsonBuilder
import ly.blissful.bliss.api.dataModals.MoodEmotion
import ly.blissful.bliss.ui.main.home.modules.moodCheckIn.MoodCheckInAllRecommendationScreen

internal class MoodAllRecommendationRoute(
    private val controller: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val emotionId = backStackEntry.arguments?.getString("emotionId")
        // A non-empty emotionId marks the view type as a deep-link visit; a null or empty id gives
        // the plain view type.
        val viewType = if((emotionId?.length?:0) > 0 ) "deeplink.mood_checkin_seeall" else "mood_checkin_seeall"
        // Without the JSON argument, a minimal object is built from the id, which Gson parses
        // leniently with an unquoted key; for example, emotionId 5 gives {tag:5}.
        val emotionsJsonString = backStackEntry.arguments?.getString("moodEmotionJsonModel") ?: "{tag:$emotionId}"
        // toString() turns a missing name into the text "null" rather than a Kotlin null.
        val moodName = backStackEntry.arguments?.getString("moodName").toString()

        val gson = GsonBuilder().create()
        val emotion = gson.fromJson(
            emotionsJsonString,
            MoodEmotion::class.java
        )
        // The screen is shown only when parsing yields a MoodEmotion.
        emotion?.let {
            controller.MoodCheckInAllRecommendationScreen(emotion, moodName, viewType)
        }
    }
}
