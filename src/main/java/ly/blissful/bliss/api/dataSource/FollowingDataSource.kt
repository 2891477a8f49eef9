/*
 * Pages through the users that a given user follows for the Paging library, keyed by the date
 * stored for that user, and reports loading progress as a Flowable. The Factory builds a fresh
 * instance each time paging asks for one. Each instance puts its subscriptions into its own
 * CompositeDisposable, which is registered with the caller's container and cleared on invalidate.
 * loadInitial fetches the first page, and loadAfter continues from the last item's key. loadBefore
 * does nothing, so paging only moves forward.
 */
package ly.blissful.bliss.api.dataSource

import androidx.paging.DataSource
import androidx.paging.ItemKeyedDataSource
import com.firebase.ui.firestore.paging.LoadingState
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.followingInitialGetter
import ly.blissful.bliss.api.followingStartWithGetter

class FollowingDataSource private constructor(private val userId: String, disposable: CompositeDisposable) :
    ItemKeyedDataSource<Date, UserDetails>() {

    /**
     * Holding this instance's subscriptions separately lets invalidate stop them while the shared
     * outer container can still dispose everything at once.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * A BehaviorSubject replays the latest state to any new subscriber, so a late observer still
     * sees LOADING_INITIAL or the most recent state.
     */
    private val stateBehaviorSubject: BehaviorSubject<LoadingState> =
        BehaviorSubject.createDefault(LoadingState.LOADING_INITIAL)

    init {
        disposable += compositeDisposable
    }

    class Factory(
        val userId: String,
        val compositeDisposable: CompositeDisposable
    ) : DataSource.Factory<Date, UserDetails>() {

        override fun create(): DataSource<Date, UserDetails> =
            FollowingDataSource(userId, compositeDisposable)
    }

    /**
     * With LATEST, a slow consumer skips intermediate states and receives only the newest one.
     */
    val stateFlowable: Flowable<LoadingState>
        get() = stateBehaviorSubject.toFlowable(BackpressureStrategy.LATEST)

    override fun invalidate() {
        super.invalidate()
        compositeDisposable.clear()
    }

    override fun getKey(item: UserDetails): Date {
        // The key is the date in the item's followers map under this userId; if that entry is
        // absent, the current time is used.
        return item.followers[this.userId] ?: Date()
    }

    override fun loadAfter(
        params: LoadParams<Date>,
        callback: LoadCallback<UserDetails>
    ) {
        stateBehaviorSubject.onNext(LoadingState.LOADING_MORE)
        compositeDisposable += followingStartWithGetter(userId, params.requestedLoadSize.toLong(), params.key)
            .subscribe { list ->
                stateBehaviorSubject.onNext(LoadingState.LOADED)
                // An empty page marks the end of the list, so observers see LOADED and then
                // FINISHED.
                if (list.isEmpty()) {
                    stateBehaviorSubject.onNext(LoadingState.FINISHED)
                }
                // Null entries are removed before the page is handed to paging.
                callback.onResult(list.filterNotNull())
            }
    }

    override fun loadBefore(
        params: LoadParams<Date>,
        callback: LoadCallback<UserDetails>
    ) {
        // Paging backwards is not supported.
    }

    override fun loadInitial(
        params: LoadInitialParams<Date>,
        callback: LoadInitialCallback<UserDetails>
    ) {
        compositeDisposable += followingInitialGetter(userId, params.requestedLoadSize.toLong())
            .subscribe { list ->
                if (list.isEmpty()) {
                    // An empty first page leaves the state at LOADING_INITIAL instead of reporting
                    // FINISHED.
                    stateBehaviorSubject.onNext(LoadingState.LOADING_INITIAL)
                } else {
                    stateBehaviorSubject.onNext(LoadingState.LOADED)
                }
                callback.onResult(list.filterNotNull())
            }
    }
}
