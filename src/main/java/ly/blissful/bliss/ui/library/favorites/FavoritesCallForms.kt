/*
 * Turns the favourites view model's stateful streams into plain list Flows by keeping only states
 * that carry data. The followed-coach list is queried here directly from the artist collection,
 * not through the view model.
 */
package ly.blissful.bliss.ui.library.favorites

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.components.observeStatefulCollection
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.safeUid

/*
 * The list forms the older favourites Fragments bind to: each emits the loaded list of the view
 * model's state (a loading or failed state emits nothing).
 */

val FavoritesViewModel.likedSessionObs: Flow<List<Session>>
    get() = likedSessions.mapNotNull { it.unwrappedData }

/**
 * This is a function rather than a property, but the mapping is the same as the others: each call
 * returns a new Flow over the same likedCourses.
 */
fun FavoritesViewModel.getLikedCoursesObs(): Flow<List<Course>> =
    likedCourses.mapNotNull { it.unwrappedData }

/**
 * The coaches the user follows: artists whose followers map holds the user's id.
 */
val FavoritesViewModel.likedCoachObs: Flow<List<Coach>>
    get() = colRef("artist").orderBy("followers.$safeUid").observeStatefulCollection<Coach>()
        .mapNotNull { it.unwrappedData }
