/*
 * Mutable holder for what one card shows: its texts, a background given as a resource id, gradient
 * or URL, and optional links to a session, breathwork, worksheet or course.
 */
package ly.blissful.bliss.api.dataModals

import androidx.compose.ui.graphics.Brush
import java.util.Date

/**
 * Every field has a default, so callers set only what their card needs.
 */
data class UniversalCardData(
    var lastUpdated: Date? = null,
    var topText: String = "",
    var backgroundImage: Int? = null,
    var backgroundGradient: Brush? = null,
    var backgroundImageUrl: String? = null,
    var topInfoText: String = "",
    var homeCardImage: Int? = null,
    var title: String = "",
    var subTitle: String = "",
    var session: Session? = null,
    var breathwork: Breathwork? = null,
    var worksheetExercisesModel: Worksheet? = null,
    var course: Course? = null
)
