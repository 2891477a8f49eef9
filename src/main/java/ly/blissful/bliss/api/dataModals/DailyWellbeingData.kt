/*
 * Plain data holder with a single string field and no parceling.
 */
package ly.blissful.bliss.api.dataModals

data class DailyWellbeingData(
    val a: String
)
