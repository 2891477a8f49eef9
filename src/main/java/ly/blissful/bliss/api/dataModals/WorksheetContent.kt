/*
 * Wraps one link string; its default allows no-argument construction.
 */
package ly.blissful.bliss.api.dataModals

data class WorksheetContent(

    val worksheetLink: String = ""

)
