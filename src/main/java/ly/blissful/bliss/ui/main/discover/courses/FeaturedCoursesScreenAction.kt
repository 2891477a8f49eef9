/*
 * Declares the one screen action here, a see-all click callback.
 */
package ly.blissful.bliss.ui.main.discover.courses

interface FeaturedCoursesScreenAction {
    fun onSeeAllClicked()
}
