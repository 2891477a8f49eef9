/*
 * Exposes one coach's profile, courses and standalone sessions as state flows for a screen to
 * observe. Each bind function launches a collector in viewModelScope on an observable for the
 * current coachIdentifier and writes every emission into its state flow. The Job is kept so reinit
 * can cancel it before rebinding with a new id. While the id is null no collector starts, and the
 * flows keep their initial null or empty values.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.coachCoursesObservable
import ly.blissful.bliss.api.coachObservable
import ly.blissful.bliss.api.coachSessionsObservable
import ly.blissful.bliss.api.dataModals.AUDIO_CONTENT
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.BaseViewModel

/**
 * If coachIdentifier is null here, nothing is collected until reinit supplies an id.
 */
public class CoachViewModel(private var coachIdentifier: String? = null) : BaseViewModel() {
    public val coachStateFlow: MutableStateFlow<Coach?> = MutableStateFlow(null)
    public val mostLikedSessionStateFlow: MutableStateFlow<List<Session>> =
        MutableStateFlow(emptyList())
    public val allSessionsStateFlow: MutableStateFlow<List<Session>> =
        MutableStateFlow(emptyList())
    public val coursesStateFlow: MutableStateFlow<List<Course>> =
        MutableStateFlow(emptyList())
    private var coachDataJob: Job? = null
    private var coachSessionsJob: Job? = null
    private var coachCoursesJob: Job? = null

    init {
        bindCoachData()
        bindCoachCourses()
        bindCoachSessions()
    }

    /**
     * Cancels the collectors for the previous id and starts new ones for the given id in
     * viewModelScope.
     */
    public fun reinit(coachIdentifier: String) {
        this.coachIdentifier = coachIdentifier
        // Cancelling first stops collectors for the old id from writing into the same flows after
        // the switch; the flows still hold the old coach's values until the new streams emit.
        coachCoursesJob?.cancel()
        coachDataJob?.cancel()
        coachSessionsJob?.cancel()
        bindCoachCourses()
        bindCoachData()
        bindCoachSessions()
    }

    private fun bindCoachData(): Unit {
        coachIdentifier?.let { id ->
            coachDataJob = viewModelScope.launch {
                coachObservable(id).collect {
                    coachStateFlow.value = it
                }
            }
        }
    }

    private fun bindCoachSessions(): Unit {
        coachIdentifier?.let { id ->
            coachSessionsJob = viewModelScope.launch {
                coachSessionsObservable(id).collect {
                    // Only sessions that are not part of any course
                    allSessionsStateFlow.value = (it.unwrappedData
                        ?: emptyList<Session>()).filter { it.data.courses.isEmpty() }
                    // Sorting before filtering keeps the favBy order among the audio sessions.
                    val mostLiked: List<Session> =
                        allSessionsStateFlow.value.sortedByDescending { curr -> curr.data.dataSummary.favBy }
                            .filter { curr -> curr.data.content.type == AUDIO_CONTENT }
                    // Keeps at most three: with 5 audio sessions the first 3 are kept, and with 3
                    // all 3 stay.
                    mostLikedSessionStateFlow.value =
                        if (mostLiked.size >= 4) mostLiked.subList(
                            0,
                            3
                        ) else mostLiked
                }
            }
        }
    }

    private fun bindCoachCourses(): Unit {
        coachIdentifier?.let { id ->
            coachCoursesJob = viewModelScope.launch {
                coachCoursesObservable(id).collect {
                    // Null unwrappedData is stored as an empty list rather than skipped.
                    coursesStateFlow.value = it.unwrappedData ?: emptyList<Course>()
                }
            }
        }
    }
}
