/*
 * View-model base that mirrors the user's pro state into two state flows, starting from init.
 * showLockStateFlow is always set to the inverse of each pro value received. Both states are also
 * offered as Rx observables. The bind helpers tie Rx subscriptions to compositeDisposable,
 * disposed in onCleared, and Flow collection to viewModelScope.
 */
package ly.blissful.bliss.ui.commons

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asObservable
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.getUserProState

open class BaseViewModel : ViewModel() {
    val showLockStateFlow = MutableStateFlow(false)
    /**
     * Starts true, so isPro reads true until getUserProState emits; the lock flag starts false to
     * match.
     */
    val isProStateFlow = MutableStateFlow(true)
    val isPro: Boolean get() = isProStateFlow.value

    /** The same states as Rx streams, for the older Fragment screens. */
    val showLockObs: Observable<Boolean> get() = showLockStateFlow.asObservable()
    /**
     * Each read of these getters builds a new Observable over the state flow.
     */
    val isProObs: Observable<Boolean> get() = isProStateFlow.asObservable()

    /** Subscriptions made with bind, disposed when the view model is cleared. */
    val compositeDisposable = CompositeDisposable()

    fun <T : Any> bind(observable: Observable<T>, onNext: (T) -> Unit = {}) {
        // No scheduler is applied, so onNext runs on whatever thread the source emits on.
        compositeDisposable.add(observable.subscribe(onNext))
    }

    fun <T : Any> bind(flowable: Flowable<T>, onNext: (T) -> Unit = {}) {
        compositeDisposable.add(flowable.subscribe(onNext))
    }

    fun <T> bind(flow: Flow<T>, onNext: (T) -> Unit = {}) {
        viewModelScope.launch { flow.collect { onNext(it) } }
    }

    init {
        bindLockVisibility()
    }

    override fun onCleared() {
        // dispose rather than clear: any bind made after this is disposed at once.
        compositeDisposable.dispose()

        super.onCleared()
    }

    private fun bindLockVisibility() {
        launchSuspendFunction {
            getUserProState().collect {
                // Example: an emission of false sets showLock to true and isPro to false.
                showLockStateFlow.value = !it
                isProStateFlow.value = it
            }
        }
    }


}
