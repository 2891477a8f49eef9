/*
 * Callbacks a featured-coaches screen invokes for coach taps and see-all.
 */
package ly.blissful.bliss.ui.main.discover.featuredCoaches

import ly.blissful.bliss.api.dataModals.Coach

interface FeaturedCoachesScreenAction {
    fun onCoachClicked(coach: Coach)
    fun onSeeAllClicked()
}
