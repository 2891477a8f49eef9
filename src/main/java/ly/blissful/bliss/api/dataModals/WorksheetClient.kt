/*
 * Holds two mutable dates, lastPlayed and fav, both null until set.
 */
package ly.blissful.bliss.api.dataModals

import java.util.Date

data class WorksheetClient(

    var lastPlayed: Date? = null,
    var fav: Date? = null

)
