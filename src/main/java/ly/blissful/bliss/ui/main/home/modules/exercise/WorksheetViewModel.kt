/*
 * Mirrors the getAllWorksheets flow into a read-only StateFlow for the UI.
 * fetchAllWorksheetExercises collects in viewModelScope and copies each Firestore state into
 * _worksheetModels, removing null entries from loaded lists.
 */
package ly.blissful.bliss.ui.main.home.modules.exercise

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.repository.getAllWorksheets
import ly.blissful.bliss.ui.commons.BaseViewModel

/**
 * The home worksheet carousel's state: the user's worksheets (user/{uid}/en_worksheet), Loading
 * until the first snapshot.
 */
class WorksheetViewModel : BaseViewModel() {

    private val _worksheetModels =
        MutableStateFlow<FirestoreState<List<Worksheet>>>(FirestoreState.loading())
    val worksheetModels: StateFlow<FirestoreState<List<Worksheet>>> = _worksheetModels

    /**
     * Each call launches another collector. All collectors end when viewModelScope is cancelled as
     * the view model is cleared.
     */
    fun fetchAllWorksheetExercises() {
        viewModelScope.launch {
            getAllWorksheets().collect {
                // A Success with null data becomes an empty list, so observers never see a null
                // list. Other FirestoreState subtypes leave the last value in place.
                when (it) {
                    is FirestoreState.Loading -> _worksheetModels.value = FirestoreState.loading()
                    is FirestoreState.Success -> _worksheetModels.value =
                        FirestoreState.success(it.data?.filterNotNull() ?: emptyList())
                    is FirestoreState.Failed -> _worksheetModels.value = FirestoreState.failed(it.exception)
                    else -> {}
                }
            }
        }
    }
}
