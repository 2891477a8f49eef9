/*
 * Shows a RatingBar and passes each change the user makes straight to the enclosing fragment. It
 * keeps no rating of its own.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.player.endwrapper.EndWrapperFragment

/**
 * The end wrapper's rating module: the stars picked are kept on the hosting EndWrapperFragment,
 * which logs the rating when the wrapper is left.
 */
class RateSessionFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rate_session, container, false)
    }

    override fun onCreateBind() {
        super.onCreateBind()
        // fromUser skips changes made in code. toInt drops half stars, so 3.5 becomes 3. If the
        // parent is not an EndWrapperFragment, the rating goes nowhere.
        requireView().findViewById<RatingBar>(R.id.rbSessionRating)!!.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) (parentFragment as? EndWrapperFragment)?.ratingCount = rating.toInt()
        }
    }
}
