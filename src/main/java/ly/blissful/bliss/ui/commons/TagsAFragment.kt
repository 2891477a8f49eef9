/*
 * Builds a tab strip from a list of tags passed in the arguments bundle. newInstance stores the
 * list under KEY, and onViewCreated reads it back and adds one tab per tag in list order. The
 * fragment registers itself as the tab listener and unregisters when its view is destroyed.
 * Subclasses supply onTabSelected and can use replaceFragment to show content in the child
 * container.
 */
package ly.blissful.bliss.ui.commons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Tag

abstract class TagsAFragment : Fragment(), OnTabSelectedListener {
    var tags = arrayListOf<Tag>()
    private val tabs = arrayListOf<Tab>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tags, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters this fragment so the old view's TabLayout no longer calls back into it.
        view!!.findViewById<TabLayout>(R.id.tlTags)!!.removeOnTabSelectedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assumes the arguments were set through newInstance.
        tags = arguments?.getParcelableArrayList<Tag>(KEY) as ArrayList<Tag>

        tags.forEach { t ->
            val tab = view.findViewById<TabLayout>(R.id.tlTags)!!.newTab()
            tab.text = t.name
            getView()?.findViewById<TabLayout>(R.id.tlTags)?.addTab(tab)
            // tabs keeps the same order as tags, so an index in one matches the other.
            tabs.add(tab)
        }
        // The listener is registered only after all tabs are added.
        getView()?.findViewById<TabLayout>(R.id.tlTags)?.addOnTabSelectedListener(this)
    }

    protected fun replaceFragment(fragment: BaseFragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.flTags, fragment).setTransition(TRANSIT_FRAGMENT_OPEN).commit()
    }

    override fun onTabReselected(tab: Tab?) = Unit

    override fun onTabUnselected(tab: Tab?) = Unit

    companion object {
        const val KEY = "key_tags"
        /**
         * Sets the arguments on the given fragment and returns that same instance.
         */
        fun newInstance(fragment: TagsAFragment, tags: ArrayList<Tag>): TagsAFragment {
            val args = Bundle()
            args.putParcelableArrayList(KEY, tags)
            fragment.arguments = args
            return fragment
        }
    }
}
