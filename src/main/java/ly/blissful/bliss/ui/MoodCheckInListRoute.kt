/*
 * Shows the mood check-in history list for a back-stack entry by using Gson to decode the optional
 * entriesString argument from a JSON array into MoodCheckInJournalEntry objects.
 */
package ly.blissful.bliss.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.gson.GsonBuilder
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.ui.main.home.modules.moodCheckIn.MoodCheckInListView

internal class MoodCheckInListRoute(
    private val controller: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val stringResponse = backStackEntry.arguments?.getString("entriesString")
        // A missing argument passes null to MoodCheckInListView rather than an empty list, so the
        // view can tell the two cases apart.
        val moodHistory = if(stringResponse!=null){
            val gson = GsonBuilder().create()
            // Parsing to an array type and then calling toList avoids the need for a generic type
            // token for List.
            val array = gson.fromJson(
                stringResponse,
                Array<MoodCheckInJournalEntry>::class.java
            )
            array.toList()
        }else{
            null
        }
        controller.MoodCheckInListView(list = moodHistory)
    }
}
