/*
 * Pages the users returned for one userId, keyed by Date: loadInitial fetches the first page and
 * loadAfter fetches each later page from the previous page's key. Each page's key is the last
 * user's followings entry for userId. Subscriptions go into a private CompositeDisposable, which
 * joins the caller's disposable so disposing that one ends them too. Load progress is published
 * through a BehaviorSubject.
 */
package ly.blissful.bliss.api.dataSource

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource

import com.firebase.ui.firestore.paging.LoadingState

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject

import java.util.Date

import ly.blissful.bliss.api.followerInitialGetter
import ly.blissful.bliss.api.followerStartWithGetter
import ly.blissful.bliss.api.dataModals.UserDetails

class FollowerDataSource private constructor(
        private val userId:String,
        disposable: CompositeDisposable
):PageKeyedDataSource<Date, UserDetails>() {

    private val compositeDisposable=CompositeDisposable()
    /**
     * It starts at LOADING_INITIAL, so subscribers see that before any load finishes.
     */
    private val stateBehaviorSubject=BehaviorSubject.createDefault(LoadingState.LOADING_INITIAL)

    init {
        disposable+=compositeDisposable
    }

    fun getStateFlowable(): Flowable<LoadingState> {
        // LATEST keeps only the newest state if the consumer lags.
        return stateBehaviorSubject.toFlowable(BackpressureStrategy.LATEST)
    }


    override fun loadAfter(
        params: LoadParams<Date>,
        callback: LoadCallback<Date, UserDetails>
    ) {
        // The next page key is the date the last loaded user started following this user
        compositeDisposable+=followerStartWithGetter(userId,params.requestedLoadSize.toLong(), params.key)
                .subscribe {
                    // A null key, from an empty page or a missing entry, tells paging there are no
                    // more pages.
                    val newKey=it.lastOrNull()?.followings?.get(userId)
                    callback.onResult(it.filterNotNull(),newKey)
                    stateBehaviorSubject.onNext(LoadingState.LOADED)
                    // An empty page emits LOADED and then FINISHED, so FINISHED is the final
                    // state.
                    if(it.isEmpty())stateBehaviorSubject.onNext(LoadingState.FINISHED)
                }
    }

    override fun loadBefore(
        params: LoadParams<Date>,
        callback: LoadCallback<Date, UserDetails>
    ) {

    }

    override fun loadInitial(
        params: LoadInitialParams<Date>,
        callback: LoadInitialCallback<Date, UserDetails>
    ) {
        compositeDisposable+=followerInitialGetter(userId,params.requestedLoadSize.toLong())
                .subscribe {
                    // The key comes from the raw list, so a null last entry gives a null key and
                    // stops paging.
                    callback.onResult(it.filterNotNull(),null,it.lastOrNull()?.followings?.get(userId))
                    // An empty first page leaves the state at LOADING_INITIAL.
                    if(it.isEmpty())stateBehaviorSubject.onNext(LoadingState.LOADING_INITIAL)
                    else stateBehaviorSubject.onNext(LoadingState.LOADED)
                }
    }

    class Factory(
            val userId:String,
            val compositeDisposable: CompositeDisposable
    ): DataSource.Factory<Date, UserDetails>(){
        override fun create(): DataSource<Date, UserDetails> {
            // Each call builds a fresh source, since paging calls create again after invalidation.
            return FollowerDataSource(userId,compositeDisposable)
        }
    }
}
