/*
 * Adapts onBackClicked to a no-argument callback by holding the check-in state, navigation
 * controller and both click flags until a back press.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal class MoodCheckInBackClickAction(
    private val moodCheckInState: MutableState<MoodCheckInState>,
    private val navController: NavHostController,
    private val addNoteClicked: MutableState<Boolean>,
    private val writeJournalClicked: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // These are shared MutableState references, so any change onBackClicked makes is seen by
        // every reader of that state.
        onBackClicked(
            moodCheckInState,
            navController,
            addNoteClicked,
            writeJournalClicked
        )
    }

}
