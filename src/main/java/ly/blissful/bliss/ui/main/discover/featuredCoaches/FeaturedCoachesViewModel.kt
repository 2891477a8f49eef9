/*
 * Loads the coaches for one tag into a state flow and orders them so coaches the current user
 * follows come first. A shared flow in the companion lets any caller signal a favorite change, and
 * every live instance collecting it then reloads its tag's coaches.
 */
package ly.blissful.bliss.ui.main.discover.featuredCoaches

import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.getArtistByTag
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.ui.commons.BaseViewModel

class FeaturedCoachesViewModel(val tag: String) : BaseViewModel() {

    /**
     * Holds four default Coach objects until the first non-null list from the tag query replaces
     * them.
     */
    val featuredCoachesStateFlow = MutableStateFlow<List<Coach>>(
        listOf(Coach(), Coach(), Coach(), Coach())
    )

    companion object {
        private var atomicIn = AtomicInteger(0)
        // Shared by all instances; the one-slot buffer lets tryEmit hand off a value without
        // suspending.
        private val isCoachFavorited = MutableSharedFlow<Int>(extraBufferCapacity = 1)
        fun updateCoachFavoriteStatus() {
            isCoachFavorited.tryEmit(atomicIn.incrementAndGet())
        }
    }

    init {
        bindCoachesFromTag()
        bindCoachFavorited()
    }

    private fun bindCoachesFromTag() {
        viewModelScope.launch {
            getArtistByTag(tag).collect { artistState ->
                artistState.unwrappedData?.let {
                    // bubble up coaches that user has followed
                    featuredCoachesStateFlow.value = it.filter {
                        // Null coaches or follower maps count as not followed; e.g. [A, B
                        // followed, C] becomes [B, A, C], keeping relative order.
                        it?.followers?.containsKey(getSafeUid()) == true
                    } + it.filterNot {
                        it?.followers?.containsKey(getSafeUid()) == true
                    }
                }
            }
        }
    }

    // listening to when a coach's favorite status changes
    private fun bindCoachFavorited() {
        viewModelScope.launch {
            isCoachFavorited.collect {
                bindCoachesFromTag()
            }
        }
    }

}
