/*
 * Holds two nullable Date fields, lastPlayed and fav, both null by default.
 */
package ly.blissful.bliss.api.dataModals

import java.util.Date

data class BreathworkClient (var lastPlayed : Date? = null, var fav: Date? = null)
