/*
 * Exposes today's listened minutes and the user's streak as state flows, each fed by a collector
 * launched in viewModelScope at construction; both read 1 until their source first emits.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.totalMinutesForToday
import ly.blissful.bliss.api.userDetailsObservable
import ly.blissful.bliss.ui.commons.BaseViewModel

class EndWrapperViewModel: BaseViewModel() {

    val totalMinsStateFlow = MutableStateFlow(1L)
    val streakCountStateFlow = MutableStateFlow(1L)

    init {
        bindTotalMinutesForDay()
        bindStreakCount()
    }

    private fun bindTotalMinutesForDay() {
        viewModelScope.launch {
            totalMinutesForToday.collect {
                // Seconds become whole minutes by integer division, e.g. 150 seconds gives 2;
                // missing data gives 0.
                totalMinsStateFlow.value = (it.unwrappedData?.currentPlayedSec ?: 0L) / 60
            }
        }
    }

    private fun bindStreakCount() {
        viewModelScope.launch {
            userDetailsObservable.collect {
                streakCountStateFlow.value = it?.streakDay?:0L
            }
        }
    }
}
