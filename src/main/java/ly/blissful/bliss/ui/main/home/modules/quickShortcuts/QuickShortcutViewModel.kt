/*
 * Publishes the latest quick shortcuts and picks one random session for each of their break, sleep
 * and focus tags into a map keyed by tag. Collection starts from init on viewModelScope, and a new
 * shortcuts value drops the previous session flows.
 */
package ly.blissful.bliss.ui.main.home.modules.quickShortcuts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.getSessionsByTag
import ly.blissful.bliss.api.quickShortcuts
import ly.blissful.bliss.api.dataModals.QuickShortcuts
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.BaseViewModel

class QuickShortcutViewModel : BaseViewModel() {
    init {
        bindQuickShortcuts()
    }

    val quickShortcutsStateFlow: MutableStateFlow<QuickShortcuts?> = MutableStateFlow(null)
    /**
     * A null value means that tag's session list was null or empty.
     */
    val quickSessionsMap: MutableMap<String, Session?> = mutableMapOf()

    private fun bindQuickShortcuts() {
        viewModelScope.launch {
            // Each shortcuts emission cancels the inner flow of the previous one.
            quickShortcuts.flatMapLatest {
                // Set before sessions are fetched, so the map can still hold picks for the
                // previous shortcuts.
                quickShortcutsStateFlow.value = it.unwrappedData
                fetchQuickSessions(it.unwrappedData)
            }.collect()
        }
    }

    // Picks one random session per shortcut tag; emits nothing when there are no shortcuts.
    private fun fetchQuickSessions(quickShortcuts: QuickShortcuts?): Flow<Unit> {
        return quickShortcuts?.let {
            // combine waits until all three tag flows have emitted, then redraws all three picks
            // whenever any one emits.
            combine(
                getSessionsByTag(quickShortcuts.breakTag), getSessionsByTag(quickShortcuts.sleepTag), getSessionsByTag(quickShortcuts.focusTag)
            ) { breakFlow, sleepFlow, focusFlow ->
                quickSessionsMap[quickShortcuts.breakTag] = breakFlow.unwrappedData?.randomOrNull()
                quickSessionsMap[quickShortcuts.sleepTag] = sleepFlow.unwrappedData?.randomOrNull()
                quickSessionsMap[quickShortcuts.focusTag] = focusFlow.unwrappedData?.randomOrNull()
            }
        } ?: flow { }
    }
}
