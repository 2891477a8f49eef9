/*
 * Renders a card for one session. The session comes from the arguments set by getInstance, or else
 * from the player's last completed track, converted to a session. The lazy lookup runs once, on
 * first use in onViewCreated. If it yields nothing, the card's views are left unfilled. The
 * binding lives from onCreateView to onDestroyView and is read null-safely.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import ai.rever.goonj.Goonj
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.getSession
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.common.setSessionImageWithCorner
import ly.blissful.bliss.databinding.FragmentShareSessionCardBinding
import ly.blissful.bliss.ui.commons.BaseFragment

class ShareSessionCardFragment : BaseFragment() {

    private var binding: FragmentShareSessionCardBinding? = null

    // Falls back to the last completed track when no session was passed in
    private val lastSession: Session? by lazy {
        arguments?.getParcelable<Session>(KEY_SESSION) ?: Goonj.lastCompletedTrack?.getSession()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentShareSessionCardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns before touching any view when neither source has a session, so the layout keeps
        // its defaults.
        val session = lastSession ?: return
        with(binding ?: return) {
            ivBackgroundImage.setSessionImageWithCorner(session.sessionId, 4)
            tvSessionName.text = session.data.details.name
            // With no artist, the image gets an empty link and the name is blank.
            ivArtistImage.setArtistImage(session.data.artists.firstOrNull()?.imageLink.orEmpty())
            tvArtistName.text = session.data.artists.firstOrNull()?.name.orEmpty()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val KEY_SESSION = "session"

        /**
         * A null session is still stored under the key, so the lazy lookup reads null and falls
         * back to the last completed track.
         */
        fun getInstance(session: Session?) = ShareSessionCardFragment().apply {
            arguments = bundleOf(KEY_SESSION to session)
        }
    }
}
