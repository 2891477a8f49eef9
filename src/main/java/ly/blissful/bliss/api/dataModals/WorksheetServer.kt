/*
 * Combines id, access level, details, replaceable content, a tag-to-number map and a last-updated
 * date into one record; all properties default, allowing no-argument construction.
 */
package ly.blissful.bliss.api.dataModals

import java.util.Date

data class WorksheetServer(

    val worksheetId: String? = null,
    val accessLevel: Int = -1,
    val details: WorksheetDetails = WorksheetDetails(),
    var content: WorksheetContent? = WorksheetContent(),
    val tags: HashMap<String, Int>? = null,
    val identifier: String = "",
    val lastUpdated: Date? = null
)
