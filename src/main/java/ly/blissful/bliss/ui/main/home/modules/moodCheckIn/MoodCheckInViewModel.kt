/*
 * Holds mood check-in UI state as read-only StateFlows backed by private MutableStateFlows, each
 * starting in a loading state, or 0 for the count. Construction starts collecting the mood list
 * and all journal entries in viewModelScope, so those flows fill without any call from the UI.
 * Mood emotions and journal-entry saving start only when their public methods are called. Each
 * repository emission is copied straight into the matching flow.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.MoodCheckIn
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.api.dataModals.MoodEmotion
import ly.blissful.bliss.api.repository.addJournalEntry
import ly.blissful.bliss.api.repository.getAllJournalEntries
import ly.blissful.bliss.api.repository.getAllMoods
import ly.blissful.bliss.api.repository.getMoodEmotionsById
import ly.blissful.bliss.ui.commons.BaseViewModel

class MoodCheckInViewModel : BaseViewModel() {

    private val _moods by lazy { MutableStateFlow<FirestoreState<List<MoodCheckIn>>>(value = FirestoreState.loading()) }
    val moods: StateFlow<FirestoreState<List<MoodCheckIn>>> = _moods

    private val _moodById by lazy { MutableStateFlow<FirestoreState<List<MoodEmotion>>>(value = FirestoreState.loading()) }
    val moodById: StateFlow<FirestoreState<List<MoodEmotion>>> = _moodById

    private val _journalEntryResponse by lazy { MutableStateFlow<FirestoreState<Boolean>>(value = FirestoreState.loading()) }
    val journalEntryResponse: StateFlow<FirestoreState<Boolean>> = _journalEntryResponse

    private val _allJournalEntries by lazy { MutableStateFlow<FirestoreState<List<MoodCheckInJournalEntry>>>(value = FirestoreState.loading()) }
    val allJournalEntries: StateFlow<FirestoreState<List<MoodCheckInJournalEntry>>> = _allJournalEntries

    private val _allJournalCount by lazy { MutableStateFlow<Int>(value = 0) }
    val allJournalCount: StateFlow<Int> = _allJournalCount

    /**
     * Runs after the property initializers above, so the backing flows already exist when
     * collection writes to them.
     */
    init {
        fetchAllMoods()
        fetchAllJournalEntries()
    }

    private fun fetchAllJournalEntries() {
        viewModelScope.launch {
            getAllJournalEntries().collect {
                _allJournalEntries.value = it
                // The count changes only on Success, so loading or error emissions keep the last
                // count: five entries followed by an error still shows 5.
                if (it is FirestoreState.Success) _allJournalCount.value = it.data.size
            }
        }
    }

    private fun fetchAllMoods() {
        viewModelScope.launch {
            getAllMoods().collect {
                _moods.value = it
            }
        }
    }

    /**
     * Each call starts a new collector for the given id and writes its results into moodById.
     */
    fun fetchMoodById(id: String) {
        viewModelScope.launch {
            getMoodEmotionsById(id).collect {
                _moodById.value = it
            }
        }
    }

    /**
     * journalEntryResponse mirrors every state the add flow emits for this entry.
     */
    fun createJournalEntry(journalEntry: MoodCheckInJournalEntry) {
        viewModelScope.launch {
            addJournalEntry(journalEntry).collect {
                _journalEntryResponse.value = it
            }
        }
    }
}
