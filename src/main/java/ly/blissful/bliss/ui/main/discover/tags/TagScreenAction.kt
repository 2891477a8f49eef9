/*
 * Single callback for reacting when the user clicks a tag.
 */
package ly.blissful.bliss.ui.main.discover.tags

import ly.blissful.bliss.api.dataModals.Tag

interface TagScreenAction {
    fun onTagClicked(tag : Tag)
}
