/*
 * Supplies a mood check-in screen with recommended sessions, breathworks and worksheets for one
 * tag name, plus details of that tag. On construction it launches four collectors in
 * viewModelScope, and each copies its repository flow into a private MutableStateFlow that starts
 * as loading. Two public functions merge those holders into one screen model each. The full page
 * includes all three lists and the tag, while the first page keeps every session but only the
 * first breathwork and worksheet. In both, a failed list falls back to an empty value, and the
 * result stays loading while any of the three lists is still loading.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.repository.getMoodBreathworksByTag
import ly.blissful.bliss.api.repository.getMoodSessionsByTag
import ly.blissful.bliss.api.repository.getMoodWorksheetsByTag
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.main.discover.browseCategory.getTagFromTagId

/**
 * tagName is passed unchanged to all four repository calls, including getTagFromTagId.
 */
class MoodCheckInRecommendationsViewModel(val tagName: String) : BaseViewModel() {

    /**
     * Each holder starts as loading, so the combined outputs report loading, not empty content,
     * until that source first emits; lazy defers creation until first access, which happens in
     * init through the bind functions.
     */
    private val _moodBreathworks: MutableStateFlow<FirestoreState<List<Breathwork>>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }
    private val _moodSessions: MutableStateFlow<FirestoreState<List<Session>>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }
    private val _moodWorksheets: MutableStateFlow<FirestoreState<List<Worksheet>>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }
    private val _tag: MutableStateFlow<FirestoreState<Tag?>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }

    /**
     * Each launch runs for the life of viewModelScope and overwrites its holder on every emission,
     * so later repository updates reach the combined flows; the four writes go to separate
     * holders, so their order does not matter.
     */
    init {
        bindMoodBreathworks()
        bindMoodSessions()
        bindMoodWorksheets()
        getTagDetail()
    }

    /**
     * Returns the Job from launch; init ignores it, and the coroutine is cancelled only with
     * viewModelScope.
     */
    private fun bindMoodWorksheets() = viewModelScope.launch {
        getMoodWorksheetsByTag(tagName).collect {
            _moodWorksheets.value = it
        }
    }

    private fun bindMoodSessions() = viewModelScope.launch {
        getMoodSessionsByTag(tagName).collect {
            _moodSessions.value = it
        }
    }

    private fun bindMoodBreathworks() = viewModelScope.launch {
        getMoodBreathworksByTag(tagName).collect {
            _moodBreathworks.value = it
        }
    }

    private fun getTagDetail() {
        // The holder is already loading when this runs from init; the reset only matters if this
        // is called again while a tag is already set.
        _tag.value = FirestoreState.loading()
        viewModelScope.launch {
            getTagFromTagId(tagName).collect {
                _tag.value = it
            }
        }
    }

    // A failed source is replaced by an empty list; only when all three fail is the result a failure.
    fun combineDataForAllRecommendationScreen(): StateFlow<FirestoreState<MoodCheckInRecommendationAllPageDataModel>?> =
        combine(_moodSessions, _moodBreathworks, _moodWorksheets, _tag) { s, b, w, t ->
            when {
                // This branch and the next look at the tag. If all three lists succeed while the tag is
                // still loading, the result falls through to else and stays loading until the tag
                // arrives.
                s is FirestoreState.Success && b is FirestoreState.Success && w is FirestoreState.Success && t is FirestoreState.Success -> {
                    FirestoreState.success(
                            MoodCheckInRecommendationAllPageDataModel(
                                    s.data,
                                    b.data,
                                    w.data,
                                    t.data
                            )
                    )
                }

                // With all three lists present but the tag failed, the model is built without a
                // tag argument, so the tag's error is never passed to the screen.
                s is FirestoreState.Success && b is FirestoreState.Success && w is FirestoreState.Success && t is FirestoreState.Failed -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationAllPageDataModel(
                                    s.data,
                                    b.data,
                                    w.data
                            )
                    )
                }

                // From this branch down the tag is not checked: with worksheets failed and the tag
                // still loading, this emits Success at once with an empty worksheet list. Only the
                // first branch passes t.data, so such a result carries no tag even after the tag
                // later loads.
                s is FirestoreState.Success && b is FirestoreState.Success && w is FirestoreState.Failed -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationAllPageDataModel(
                                    s.data,
                                    b.data,
                                    listOf()
                            )
                    )
                }

                s is FirestoreState.Success && b is FirestoreState.Failed && w is FirestoreState.Success -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationAllPageDataModel(
                                    s.data,
                                    listOf(),
                                    w.data
                            )
                    )
                }

                s is FirestoreState.Success && b is FirestoreState.Failed && w is FirestoreState.Failed -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationAllPageDataModel(
                                    s.data,
                                    listOf(),
                                    listOf()
                            )
                    )
                }

                // A failed session list becomes an empty list here, matching how failed
                // breathworks and worksheets are handled in the branches above.
                s is FirestoreState.Failed && b is FirestoreState.Success && w is FirestoreState.Success -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationAllPageDataModel(
                                    listOf(),
                                    b.data,
                                    w.data
                            )
                    )
                }

                s is FirestoreState.Failed && b is FirestoreState.Success && w is FirestoreState.Failed -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationAllPageDataModel(
                                    listOf(),
                                    b.data,
                                    listOf()
                            )
                    )
                }

                s is FirestoreState.Failed && b is FirestoreState.Failed && w is FirestoreState.Success -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationAllPageDataModel(
                                    listOf(),
                                    listOf(),
                                    w.data
                            )
                    )
                }

                // Only the sessions exception is kept; the breathwork and worksheet exceptions are
                // dropped.
                s is FirestoreState.Failed && b is FirestoreState.Failed && w is FirestoreState.Failed -> FirestoreState.Failed(
                        s.exception
                )

                else -> {
                    // Reached whenever any of the three lists is in a state other than Success or
                    // Failed, e.g. sessions Success, breathworks loading, worksheets Failed gives
                    // loading. stateIn with Eagerly starts collecting in viewModelScope right
                    // away, and the flow holds null until combine first emits. Each call builds a
                    // separate StateFlow with its own collector.
                    FirestoreState.loading()
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Same fallback rules as above, keeping only the first breathwork and worksheet.
    fun combineDataForFirstPage(): StateFlow<FirestoreState<MoodCheckInRecommendationFirstPageDataModel>?> =
        combine(_moodSessions, _moodBreathworks, _moodWorksheets) { s, b, w ->
            when {

                // firstOrNull makes an empty successful list give null, the same value a failed
                // source produces below, so the screen cannot tell the two apart.
                s is FirestoreState.Success && b is FirestoreState.Success && w is FirestoreState.Success -> {
                    FirestoreState.success(
                            MoodCheckInRecommendationFirstPageDataModel(
                                    s.data,
                                    b.data.firstOrNull(),
                                    w.data.firstOrNull()
                            )
                    )
                }

                // Sessions keep the full list while a failed worksheet source becomes null, e.g.
                // sessions [a, b], breathworks [x, y], worksheets failed gives (a, b), x, null.
                s is FirestoreState.Success && b is FirestoreState.Success && w is FirestoreState.Failed -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationFirstPageDataModel(
                                    s.data,
                                    b.data.firstOrNull(),
                                    null
                            )
                    )
                }

                s is FirestoreState.Success && b is FirestoreState.Failed && w is FirestoreState.Success -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationFirstPageDataModel(
                                    s.data,
                                    null,
                                    w.data.firstOrNull()
                            )
                    )
                }

                s is FirestoreState.Success && b is FirestoreState.Failed && w is FirestoreState.Failed -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationFirstPageDataModel(
                                    s.data,
                                    null,
                                    null
                            )
                    )
                }

                // A failed session list becomes empty, e.g. breathworks [x, y], worksheets []
                // gives an empty session list, x, null.
                s is FirestoreState.Failed && b is FirestoreState.Success && w is FirestoreState.Success -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationFirstPageDataModel(
                                    listOf(),
                                    b.data.firstOrNull(),
                                    w.data.firstOrNull()
                            )
                    )
                }

                s is FirestoreState.Failed && b is FirestoreState.Success && w is FirestoreState.Failed -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationFirstPageDataModel(
                                    listOf(),
                                    b.data.firstOrNull(),
                                    null
                            )
                    )
                }

                s is FirestoreState.Failed && b is FirestoreState.Failed && w is FirestoreState.Success -> {
                    FirestoreState.Success(
                            MoodCheckInRecommendationFirstPageDataModel(
                                    listOf(),
                                    null,
                                    w.data.firstOrNull()
                            )
                    )
                }

                // As in the full page, only the sessions exception is reported when all three
                // sources fail.
                s is FirestoreState.Failed && b is FirestoreState.Failed && w is FirestoreState.Failed -> FirestoreState.Failed(
                        s.exception
                )

                else -> {
                    // The tag is not part of this combine, so a loading or failed tag never holds
                    // back or changes the first-page result. stateIn again starts eagerly with
                    // null as the value before the first emission.
                    FirestoreState.loading()
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
