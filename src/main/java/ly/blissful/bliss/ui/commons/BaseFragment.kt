package ly.blissful.bliss.ui.commons

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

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

    open fun onResumeBind() {

    }

    val baseActivity: BaseActivity?
        get() {
            return activity as? BaseActivity
        }

    /**
     * Does nothing if the host is not a BaseActivity.
     */
    fun onBackPressed() {
        baseActivity?.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs for each view creation, so it can run again when the view is recreated.
        onCreateBind()
    }

    override fun onResume() {
        super.onResume()
        // Unlike BaseActivity, active is set before onResumeBind. Deferred actions run first, and
        // runOnActive inside onResumeBind runs at once.
        setFragmentActive(true)
        onResumeBind()
    }

    override fun onPause() {
        super.onPause()
        setFragmentActive(false)
    }

    override fun onDestroyView() {
        // Called before super.onDestroyView.
        clearViewReferences()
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

    fun runOnActive(run: () -> Unit) {
        if (isFragmentActive) {
            run.invoke()
        } else {
            runs.add(run)
        }
    }

    open fun clearViewReferences() {}
}
