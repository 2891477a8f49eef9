/*
 * Holds a list of Tag goals, which is empty by default.
 */
package ly.blissful.bliss.api

import ly.blissful.bliss.api.dataModals.Tag

data class Goals(
    val goals: ArrayList<Tag> = arrayListOf()
)
