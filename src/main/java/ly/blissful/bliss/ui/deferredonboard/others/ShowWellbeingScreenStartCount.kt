package ly.blissful.bliss.ui.deferredonboard.others

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Counts progress from 1 up to duration, one step per millisecond, then marks the calculation complete
internal suspend fun startCalculation(
    duration: Int,
    progress: MutableState<Int>,
    calculationComplete: MutableState<Boolean>
) = withContext(Dispatchers.IO) {
    // If duration is below 1, the range is empty, so calculationComplete is never set to true.
    for (i in 1..duration) {
        // Each step waits at least 1 ms, so a full run lasts at least duration ms.
        delay(1)
        progress.value = i
        if (i == duration) {
            calculationComplete.value = true
        }
    }
}
