/*
 * Bundles the session, worksheet and breathwork lists into one carousel value.
 */
package ly.blissful.bliss.api.dataModals

data class RecentCarousalDataModel(
    val sessions: List<Session>,
    val worksheets: List<Worksheet>,
    val breathworks: List<Breathwork>
)
