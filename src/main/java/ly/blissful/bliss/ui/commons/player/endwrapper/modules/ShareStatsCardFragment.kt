/*
 * Fills a stats card with the date, a greeting using the user's first name, the streak and the
 * mindful minutes. The last two are kept current by collectors that write back through the
 * internal binding. Tapping the share button, or the card itself when not already inside the share
 * screen, opens the share screen with the stats type. Inside that screen, the button and separator
 * are hidden. Views are set up before the listeners are attached.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.Dispatchers
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.totalMinutesForToday
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.api.userDetailsObservable
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.common.weekDayWithDate
import ly.blissful.bliss.databinding.FragmentShareStatsCardBinding
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.ShareCardActivity

class ShareStatsCardFragment : BaseFragment() {

    /**
     * Internal so StreakDayCollector and MindfulMinutesCollector can write to the views; both read
     * it with null-safe calls.
     */
    internal var binding: FragmentShareStatsCardBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentShareStatsCardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setOnClickListeners()
    }

    private fun setupViews() {
        binding?.tvTodaysDate?.text = weekDayWithDate
        binding?.tvEncouragingText?.text = "Great going, ${userDetails.name.toFirstName()}!"

        // Each flow gets its own launch, since collect suspends until its flow completes; on the main thread, as the
        // collectors write to the views.
        launchSuspendFunction(Dispatchers.Main) {
            userDetailsObservable.collect(StreakDayCollector(this@ShareStatsCardFragment))
        }

        // Hides the share button inside the share screen itself, where opening it again would only
        // repeat the current screen.
        if (activity is ShareCardActivity) {
            binding?.btnShareStats?.visibility = View.GONE
            binding?.viewSeparator?.visibility = View.GONE
        }

        launchSuspendFunction(Dispatchers.Main) {
            totalMinutesForToday.collect(MindfulMinutesCollector(this@ShareStatsCardFragment))
        }
    }

    private fun setOnClickListeners() {
        binding?.btnShareStats?.setOnClickListener {
            // A null context, as when the fragment is detached, makes the tap do nothing.
            context?.let {
                ShareCardActivity.start(it, ShareCardActivity.SHARE_STATS_TYPE, "end_wrappper_stats_share_achievement_button")
            }
        }

        binding?.clShareCard?.setOnClickListener {
            // The card tap is ignored inside the share screen so it does not launch itself again.
            if (activity !is ShareCardActivity) {
                context?.let {
                    ShareCardActivity.start(it, ShareCardActivity.SHARE_STATS_TYPE, "end_wrappper_stats_share_card_clicked")
                }
            }
        }

    }
}
