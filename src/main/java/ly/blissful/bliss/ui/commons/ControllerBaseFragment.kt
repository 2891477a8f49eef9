package ly.blissful.bliss.ui.commons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The root view is kept across view recreation, and onLoaded runs at most once per fragment
 * instance.
 */
abstract class ControllerBaseFragment : BaseFragment() {
    /**
     * The root view is retained so that it is not inflated again every time the view is created.
     * Only [onLoaded] should do some handling.
     */
    private var rootView: View? = null
    private var loaded = false
        get() = field

    abstract val layoutResource: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated only on the first call; later calls return the same view without inflating
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(layoutResource, container, false)
        }
        return rootView
    }

    open fun onLoaded() {
        // Do nothing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set after onLoaded, so a recreated view does not repeat the setup.
        if (!loaded) {
            onLoaded()
            loaded = true
        }
    }
}
