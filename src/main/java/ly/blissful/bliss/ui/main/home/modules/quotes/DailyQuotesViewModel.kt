package ly.blissful.bliss.ui.main.home.modules.quotes

import androidx.lifecycle.viewModelScope
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.dailyQuotesObs
import ly.blissful.bliss.ui.commons.BaseViewModel

class DailyQuotesViewModel : BaseViewModel() {

    val todaysQuoteStateFlow = MutableStateFlow<String?>(null)

    init {
        observeDailyQuotes()
    }

    private fun observeDailyQuotes() {
        viewModelScope.launch {
            // DAY_OF_YEAR starts at 1. With 30 quotes, day 45 picks index 15 and day 30 picks
            // index 0. An empty list is skipped.
            dailyQuotesObs
                .collect { state ->
                    state.unwrappedData?.takeIf { it.quotes.isNotEmpty() }?.let {
                        // Rotate through the quotes by day of the year
                        todaysQuoteStateFlow.value =
                            it.quotes.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % it.quotes.size)
                    }
                }
        }
    }
}
