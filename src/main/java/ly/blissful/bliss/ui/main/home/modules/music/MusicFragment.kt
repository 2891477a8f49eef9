/*
 * Hosts the music module. It sets up a horizontal list backed by MusicAdapter, and each time the
 * view model's item stream emits, it replaces the adapter's contents and hides the loading
 * shimmer. The adapter calls back into this fragment for its view model, lock stream and activity.
 */
package ly.blissful.bliss.ui.main.home.modules.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_music.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.commons.BaseFragment

class MusicFragment : BaseFragment() {

    val musicViewModel by lazy {
        ViewModelProvider(this).get(MusicViewModel::class.java)
    }

    /**
     * Lazy, so a single adapter lives as long as this fragment instance and keeps its items when
     * the view is recreated. clearViewReferences only detaches it.
     */
    val adapter by lazy { MusicAdapter(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_music, container, false)
    }

    override fun clearViewReferences() {
        rvMusic.adapter = null
    }

    override fun onCreateBind() {
        super.onCreateBind()
        tvTitle.text = RC.getHomeMusicTitle
        rvMusic.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvMusic.adapter = adapter
        // Each emission replaces the whole list with clear, addAll and then a full refresh. The
        // shimmer stops once the first list arrives, even an empty one.
        onCreateBind(musicViewModel.musicItemObs) { sessions ->
            runOnActive {
                adapter.musicItems.clear()
                adapter.musicItems.addAll(sessions)
                adapter.notifyDataSetChanged()
                shimmerLoading.stopShimmer()
                shimmerLoading.visibility = View.GONE
            }
        }
    }
}
