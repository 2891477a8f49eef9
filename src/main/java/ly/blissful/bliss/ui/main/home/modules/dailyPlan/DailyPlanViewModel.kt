/*
 * Holds the daily plan screen's state: which pager page is shown, and three session streams loaded
 * on the IO dispatcher. The page lives in both a LiveData and a PagerState that stay in step:
 * setting the page scrolls the pager, and pager moves write back into the LiveData.
 */
package ly.blissful.bliss.ui.main.home.modules.dailyPlan

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.repository.getDailyPlansSession
import ly.blissful.bliss.common.isMorning
import ly.blissful.bliss.ui.commons.BaseViewModel

@Suppress("OPT_IN_IS_NOT_ENABLED")
@OptIn(ExperimentalPagerApi::class)
class DailyPlanViewModel: BaseViewModel() {

    // Page 0 is the morning plan, page 1 the night plan
    private val _currentPage: MutableLiveData<Int> by lazy {
        // Evaluated during construction because currentPage reads it at once, so the time of day
        // is checked only once.
        MutableLiveData(if (isMorning()) {0} else 1)
    }

    val currentPage : LiveData<Int> = _currentPage
    /**
     * Starts on the same page as _currentPage, falling back to 0 if it holds null.
     */
    val pagerState   = PagerState(if (_currentPage.value == null) 0 else _currentPage.value ?: 0)

    fun setCurrentPageDuringRecomposition(pageNumber : Int) {
        _currentPage.value = pageNumber
        viewModelScope.launch {
            pagerState.scrollToPage(_currentPage.value!!)
        }
    }

    /**
     * Must stay below pagerState, since initializers run in declaration order and the collector
     * reads pagerState.
     */
    init {
        handlePagerState()
    }
    private fun handlePagerState() {
        viewModelScope.launch {
            // Emits each new pager page, so swipes update currentPage.
            snapshotFlow {
                pagerState.currentPage
            }.collect { it ->
                _currentPage.value = it
            }
        }
    }

    val morningGuidedSessionLiveData: LiveData<FirestoreState<Session?>> =
        liveData(Dispatchers.IO) {
            getDailyPlansSession(RC.dailyPlanDayGuidedTag).collect {
                emit(it)
            }
        }

    val nightGuidedSessionLiveData: LiveData<FirestoreState<Session?>> =
        liveData(Dispatchers.IO) {
            getDailyPlansSession(RC.dailyPlanNightGuidedTag).collect {
                emit(it)
            }
        }


    val nightUnGuidedSessionLiveData: LiveData<FirestoreState<Session?>> =
        liveData(Dispatchers.IO) {
            getDailyPlansSession(RC.dailyPlanNightUnguidedTag).collect {
                emit(it)
            }
        }

}
