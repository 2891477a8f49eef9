/*
 * Pairs a nullable session with its title text and click-source string.
 */
package ly.blissful.bliss.api.dataModals

data class DailyPlanSessionData(
    val titleText:String,
    val clickedSource:String,
    val session: Session?
)
