/*
 * Groups a session, breathwork and worksheet pick, each possibly null.
 */
package ly.blissful.bliss.api.dataModals

data class DailyPicksDataModel(val session: Session?, val breathworkModel: Breathwork?, val worksheetExercisesModel: Worksheet?)
