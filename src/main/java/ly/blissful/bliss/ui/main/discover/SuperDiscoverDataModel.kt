/*
 * Groups the discover tags into sleep, guided and music lists.
 */
package ly.blissful.bliss.ui.main.discover

import ly.blissful.bliss.api.dataModals.Tag

data class SuperDiscoverDataModel(
    val sleep: List<Tag>,
    val guided: List<Tag>,
    val music: List<Tag>
)
