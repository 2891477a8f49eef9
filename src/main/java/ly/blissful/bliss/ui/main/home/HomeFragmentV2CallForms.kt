package ly.blissful.bliss.ui.main.home

import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import ly.blissful.bliss.app.initialization.FirebaseInitializer

// The call forms of the older Fragment home (HomeFragmentV2).

/**
 * Whether the home shows the top-journeys module: true while the user has no journey (course) in
 * progress, from the course progress that FirebaseInitializer keeps for the signed-in user.
 */
val FirebaseInitializer.showHomeJourneyObs: Observable<Boolean>
    get() = allCourseProgressBS.asObservable().map { it.isEmpty() }
