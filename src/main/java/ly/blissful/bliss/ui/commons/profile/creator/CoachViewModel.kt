package ly.blissful.bliss.ui.commons.profile.creator

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.coachCoursesObservable
import ly.blissful.bliss.api.coachObservable
import ly.blissful.bliss.api.coachSessionsObservable
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.BaseViewModel

/**
 * With a null identifier no bind function starts collecting, so every flow keeps its initial value
 * until reinit supplies an id.
 */
public class CoachViewModel(private var coachIdentifier: String? = null) : BaseViewModel() {
    /**
     * Stays null until the coach source first emits.
     */
    public val coachStateFlow: MutableStateFlow<Coach?> = MutableStateFlow(null)
    public val mostLikedSessionStateFlow: MutableStateFlow<List<Session>> =
        MutableStateFlow(emptyList())
    public val allSessionsStateFlow: MutableStateFlow<List<Session>> =
        MutableStateFlow(emptyList())
    public val coursesStateFlow: MutableStateFlow<List<Course>> =
        MutableStateFlow(emptyList())

    init {
        bindCoachData()
        bindCoachCourses()
        bindCoachSessions()
    }

    /**
     * Starts new collectors for the given id in viewModelScope; they end when the ViewModel is
     * cleared.
     */
    public fun reinit(coachIdentifier: String) {
        this.coachIdentifier = coachIdentifier
        bindCoachCourses()
        bindCoachData()
        bindCoachSessions()
    }

    private fun bindCoachData(): Unit {
        coachIdentifier?.let { id ->
            viewModelScope.launch {
                coachObservable(id).collect {
                    coachStateFlow.value = it
                }
            }
        }
    }

    private fun bindCoachSessions(): Unit {
        coachIdentifier?.let { id ->
            viewModelScope.launch {
                // A null unwrappedData is taken as an empty list, so the session flows are
                // emptied.
                coachSessionsObservable(id).collect {
                    // Only sessions that are not part of any course
                    allSessionsStateFlow.value = (it.unwrappedData
                        ?: emptyList<Session>()).filter { it.data.courses.isEmpty() }
                    val mostLiked: List<Session> =
                        allSessionsStateFlow.value.sortedBy { curr -> curr.data.dataSummary.favBy }
                    mostLiked.filter { curr -> curr.data.content.type == 1 }
                    // Caps the list at three: five sessions give the first three, while three or
                    // fewer pass through unchanged.
                    mostLikedSessionStateFlow.value =
                        if (allSessionsStateFlow.value.size >= 4) allSessionsStateFlow.value.subList(
                            0,
                            3
                        ) else allSessionsStateFlow.value
                }
            }
        }
    }

    private fun bindCoachCourses(): Unit {
        coachIdentifier?.let { id ->
            viewModelScope.launch {
                coachCoursesObservable(id).collect {
                    // A null unwrappedData empties the course list.
                    coursesStateFlow.value = it.unwrappedData ?: emptyList<Course>()
                }
            }
        }
    }
}
