/*
 * Exposes the user's library list and keeps listeners open for each item in it. Every list from
 * getLibraryItemsWithoutReminders is pushed to libraryBS, then switchMap turns that list into one
 * merged stream of per-item session and item observables. Those inner streams are mapped to Unit
 * because only their subscription matters. The whole chain is handed to bind from the init block.
 */
package ly.blissful.bliss.ui.main.home.modules.library

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.rx2.asFlowable
import ly.blissful.bliss.api.dataModals.LibraryItem
import ly.blissful.bliss.api.getLibraryItem
import ly.blissful.bliss.api.getLibraryItemsWithoutReminders
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.sessionsFromLibraryItemObserver
import ly.blissful.bliss.ui.commons.BaseViewModel

class LibraryViewModel : BaseViewModel() {

    /**
     * Replays the latest list to new subscribers and stays empty until the first list arrives.
     */
    private val libraryBS: BehaviorSubject<List<LibraryItem>> = BehaviorSubject.create()
    val libraryObs = libraryBS as Observable<List<LibraryItem>>

    init {
        bindLibrary()
    }

    private fun bindLibrary() {
        // switchMap drops the previous list's inner streams when a new list comes, so only current
        // items stay observed.
        val observable = getLibraryItemsWithoutReminders().toObservable()
            .switchMap {

                // Published before the inner streams subscribe, so the list reaches the UI even if
                // those streams never emit.
                libraryBS.onNext(it)

                // Two streams per item, so 3 items give 6 merged streams.
                val currentList = ArrayList<Observable<Unit>>()
                it.forEach { libraryItemNotUpdated ->
                    currentList.add(

                        sessionsFromLibraryItemObserver(
                            getSafeUid(),
                            libraryItemNotUpdated.data.collectionUrl,
                            libraryItemNotUpdated.data.queryOrderBy,
                            libraryItemNotUpdated.data.queryWhereEqualTo
                        ).asFlowable().map {} // just convert to trigger observables
                            .toObservable()
                    )

                    currentList.add(
                        getLibraryItem(libraryItemNotUpdated.id).map {

                        }.toObservable()
                    )
                }

                Observable.merge(currentList)
            }

        bind(observable)
    }
}
