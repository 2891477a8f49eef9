/*
 * Bundles a worksheet id with its data and mutable client-side state, each with a default.
 */
package ly.blissful.bliss.api.dataModals

data class Worksheet(

    val data: WorksheetServer? = WorksheetServer(),

    // extras
    val worksheetId:String? = "",
    var client: WorksheetClient? = WorksheetClient()

)
