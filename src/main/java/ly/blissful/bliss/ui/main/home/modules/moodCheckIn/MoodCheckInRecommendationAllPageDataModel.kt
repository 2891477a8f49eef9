/*
 * Groups the sessions, breathworks and worksheets (called exercises) for one recommendation page,
 * with an optional tag that defaults to null.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.dataModals.Worksheet

data class MoodCheckInRecommendationAllPageDataModel(
    val sessions: List<Session>,
    val breathworks: List<Breathwork>,
    val exercises: List<Worksheet>,
    val tag: Tag? = null
)
