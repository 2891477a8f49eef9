/*
 * Sets the shared add-note flag to true when invoked, then logs an add_note event; this class
 * never clears the flag.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.runtime.MutableState

import ly.blissful.bliss.api.analytics.logCustomEvent

internal class AddNoteClickAction(
    private val addNoteClicked: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        addNoteClicked.value = true
        logCustomEvent("add_note")
    }
}
