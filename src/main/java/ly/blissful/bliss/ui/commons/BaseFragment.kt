/*
 * Base fragment with the same deferred-action pattern as BaseActivity: onResume marks the fragment
 * active and flushes queued runOnActive actions, and onPause marks it inactive. onViewCreated
 * calls the onCreateBind hook, and the onCreateBind overloads tie Rx subscriptions to
 * compositeDisposable. When the view is destroyed, clearViewReferences runs first, then the
 * subscriptions are cleared.
 */
package ly.blissful.bliss.ui.commons

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

open class BaseFragment : Fragment() {

    /**
     * True from onResume until onPause; read through isFragmentActive.
     */
    private var _isFragmentActive = false
    private val runs: ArrayList<() -> Unit> = ArrayList()
    val isFragmentActive: Boolean
        get() = _isFragmentActive

    private fun setFragmentActive(value: Boolean) {
        _isFragmentActive = value
        runOnActive()
    }

    open fun onCreateBind() {

    }

    /** Subscriptions made by the screen, cleared when its view is destroyed. */
    val compositeDisposable = CompositeDisposable()

    /** Runs [onNext] on the main thread for every value, until the view is destroyed. */
    fun <T : Any> onCreateBind(observable: Observable<T>, onNext: (T) -> Unit) {
        compositeDisposable.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext))
    }

    /**
     * Same as the Observable overload: values arrive on the main thread until the view is
     * destroyed.
     */
    fun <T : Any> onCreateBind(flowable: Flowable<T>, onNext: (T) -> Unit) {
        compositeDisposable.add(flowable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext))
    }

    /** Runs [onNext] for every value of [flow] until the view (or, before it exists, the fragment) is destroyed. */
    fun <T> onCreateBind(flow: Flow<T>, onNext: (T) -> Unit) {
        (if (view != null) viewLifecycleOwner else this).lifecycleScope.launch { flow.collect { onNext(it) } }
    }

    open fun onResumeBind() {

    }

    val baseActivity: BaseActivity?
        get() {
            // Null when the fragment is detached or its host is not a BaseActivity.
            return activity as? BaseActivity
        }

    /**
     * Routes to the host activity's back handling and does nothing without a BaseActivity host.
     */
    fun onBackPressed() {
        baseActivity?.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreateBind()
    }

    override fun onResume() {
        super.onResume()
        // Unlike BaseActivity, queued actions run here before onResumeBind is called.
        setFragmentActive(true)
        onResumeBind()
    }

    override fun onPause() {
        super.onPause()
        setFragmentActive(false)
    }

    override fun onDestroyView() {
        // Subclass cleanup runs before the subscriptions are cleared and before super, while the
        // view still exists.
        clearViewReferences()
        compositeDisposable.clear()
        super.onDestroyView()
    }

    private fun runOnActive() {
        if (isFragmentActive) {
            runs.forEach { it.invoke() }
            runs.clear()
        }
    }

    open fun handleOnBackPress(): Boolean {
        return false
    }

    /**
     * Example: a call made while paused is stored and runs at the next onResume; a call made while
     * resumed runs immediately.
     */
    fun runOnActive(run: () -> Unit) {
        if (isFragmentActive) {
            run.invoke()
        } else {
            runs.add(run)
        }
    }

    open fun clearViewReferences() {}
}
