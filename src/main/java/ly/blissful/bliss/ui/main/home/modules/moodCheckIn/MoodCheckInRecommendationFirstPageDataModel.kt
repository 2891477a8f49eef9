/*
 * Holds the first recommendation page: a list of sessions, plus a breathwork and a worksheet
 * exercise that may each be null.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Worksheet

data class MoodCheckInRecommendationFirstPageDataModel(
    val sessions: List<Session>,
    val breathwork: Breathwork?,
    val exercise: Worksheet?
)
