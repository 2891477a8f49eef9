/*
 * Builds UniversalCardData for cards from a course, session, breathwork or worksheet, and filters
 * lists by whether they have an image or gradient. The conversions are member extension functions
 * of this object, and the plain overloads below forward to them. startExercise logs an event and
 * records the recent worksheet. Only then, if the worksheet has a link, it opens that link with
 * user details as query parameters.
 */
package ly.blissful.bliss.ui.main.home.endSessionWrapper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.updateRecentWorksheet
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceAndTwoValues
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.dataModals.toColorGradient
import ly.blissful.bliss.common.anxietyScoreChange
import ly.blissful.bliss.common.tag

object EndSessionWrapperHelper {

    fun Course.convertToUniversalCardData(): UniversalCardData {
        // A course card carries only the course reference, so its text fields keep the
        // UniversalCardData defaults.
        return UniversalCardData().let {
            it.course = this
            it
        }
    }

    fun Session.convertToUniversalCardData(): UniversalCardData {
        return UniversalCardData().also {
            it.topText = "Relax and energise with"
            it.backgroundImageUrl = this.data.details.imageLink
            it.topInfoText = tag
            it.title = this.data.details.name
            // A durationDescription of "10" gives the subtitle "10 min".
            it.subTitle = "${this.data.details.durationDescription} min"
            it.session = this
            it.lastUpdated = this.client.lastPlayed
        }
    }

    fun Breathwork.convertToUniversalCardData(): UniversalCardData {
        return UniversalCardData().also {
            it.topText = "Breathing Exercise"
            it.backgroundImageUrl = this.data.details.imageLink
            it.topInfoText = "Breath"
            it.title = this.data.details.name
            // The subtitle is fixed at "1 min" and ignores the breathwork's own data.
            it.subTitle = "1 min"
            it.breathwork = this
            it.lastUpdated = this.client.lastPlayed
        }
    }

    fun List<Worksheet>.filterWorksheets(): List<Worksheet> =
        this.filter {
            // An item is kept only when its gradient is non-null and non-empty, so a null data or
            // details drops it.
            !it.data?.details?.backgroundGradient.isNullOrEmpty()
        }

    fun List<Breathwork>.filterBreathworks(): List<Breathwork> =
        this.filter {
            // An item is kept only when its image link is non-null and non-empty, so a missing
            // image drops it.
            !it.data?.details?.imageLink.isNullOrEmpty()
        }

    fun Worksheet.convertToUniversalCardData(): UniversalCardData {
        return UniversalCardData().also {
            it.topText = "Quick & easy exercises"
            // This falls back to a flat white gradient, because the conversion can also be called
            // on worksheets that were never filtered.
            it.backgroundGradient = if (this.data?.details?.backgroundGradient.isNullOrEmpty()) {
                Brush.horizontalGradient(
                    colors = listOf(
                        Color.White,
                        Color.White
                    )
                )
            } else {
                this.data?.details?.let { details ->
                    details.backgroundGradient?.toColorGradient(details.gradientDirection)
                }
            }

            it.topInfoText = "Exercise"
            // toString on a null name yields the text "null", and a null duration likewise gives
            // "null min".
            it.title = this.data?.details?.name.toString()
            it.subTitle = "${this.data?.details?.duration} min"
            it.worksheetExercisesModel = this
            it.lastUpdated = this.client?.lastPlayed
        }
    }

    /**
     * This parses worksheetLink, appends email, name, source, userId and anxietyScoreChange as
     * query parameters, and wraps the result in an ACTION_VIEW intent. startExercise checks for a
     * non-null link before calling it.
     */
    private fun getIntentForTypeformExercise(worksheetExercisesModel: Worksheet, source: String): Intent {
        val uriBuilder =
            Uri.parse(worksheetExercisesModel.data?.content?.worksheetLink).buildUpon()
        uriBuilder.appendQueryParameter("email", userDetails.email)
        uriBuilder.appendQueryParameter("name", userDetails.name)
        uriBuilder.appendQueryParameter("source", source)
        uriBuilder.appendQueryParameter("userId", safeUid)
        uriBuilder.appendQueryParameter("anxietyScoreChange", anxietyScoreChange.toString())
        return Intent(Intent.ACTION_VIEW, uriBuilder.build())
    }

    fun startExercise(context: Context, worksheet: Worksheet, source: String) {
        // The logging and updateRecentWorksheet run before the link check, so a worksheet without
        // a link is still logged and recorded but opens nothing.
        logCustomEventWithSourceAndTwoValues(
            eventName = "worksheet_initiated_event",
            property1 = "source",
            value1 = source,
            property2 = "worksheet_name",
            value2 = worksheet.data?.details?.name.toString()
        )

        updateRecentWorksheet(worksheet)
        if (worksheet.data?.content?.worksheetLink == null) return
        val intent = getIntentForTypeformExercise(worksheet, source)
        context.startActivity(intent)
    }

    // The call forms other files use: EndSessionWrapperHelper.convertToUniversalCardData(item),
    // filterBreathworks(list), filterWorksheets(list); null entries stay in the lists.
    @JvmName("courseCardData")
    fun convertToUniversalCardData(course: Course): UniversalCardData = course.convertToUniversalCardData()

    /**
     * Each JvmName gives its overload a distinct JVM name. Without it, the overload would clash
     * with the member extension, which compiles to the same name with the receiver as its
     * parameter.
     */
    @JvmName("sessionCardData")
    fun convertToUniversalCardData(meditation: Session): UniversalCardData = meditation.convertToUniversalCardData()

    @JvmName("breathworkCardData")
    fun convertToUniversalCardData(breathwork: Breathwork): UniversalCardData = breathwork.convertToUniversalCardData()

    @JvmName("worksheetCardData")
    fun convertToUniversalCardData(worksheet: Worksheet): UniversalCardData = worksheet.convertToUniversalCardData()

    /**
     * Each non-null item is wrapped in a one-item list and run through filterBreathworks, while
     * nulls pass through. For example, [null, no image, with image] becomes [null, with image].
     */
    @JvmName("filterBreathworkList")
    fun filterBreathworks(breathworks: List<Breathwork?>): List<Breathwork?> =
        breathworks.filter { it == null || listOf(it).filterBreathworks().isNotEmpty() }

    /**
     * The worksheet version follows the same rule, so a worksheet with a null or empty gradient is
     * dropped and null entries are kept.
     */
    @JvmName("filterWorksheetList")
    fun filterWorksheets(worksheets: List<Worksheet?>): List<Worksheet?> =
        worksheets.filter { it == null || listOf(it).filterWorksheets().isNotEmpty() }
}
