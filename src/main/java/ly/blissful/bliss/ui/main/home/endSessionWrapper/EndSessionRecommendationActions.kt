/*
 * Declares callbacks for the end-of-session recommendation UI. Every method has an empty default
 * body, so implementers override only the events they handle.
 */
package ly.blissful.bliss.ui.main.home.endSessionWrapper

import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Worksheet

interface EndSessionRecommendationActions {
	fun onFavClicked(isChecked: Boolean, session: Session, breathwork: Breathwork) {}
	fun onRepeatPlayed(session: Session, breathwork: Breathwork) {}
	fun onSessionClicked(session: Session) {}
	fun onBreathworkClicked(breathwork: Breathwork) {}
	fun onWorksheetClicked(worksheetExercisesModel: Worksheet) {}
	fun onCloseClicked(session: Session, breathwork: Breathwork) {}
}
