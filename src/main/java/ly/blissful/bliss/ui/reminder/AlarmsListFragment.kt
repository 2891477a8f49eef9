/*
 * Shows the alarm list screen by inflating fragment_alarms_list and then wiring it up once the
 * view exists. It sets up the back button, the add button, a set-reminder button, and a vertical
 * RecyclerView backed by an AlarmAdapter that points back to this fragment.
 */
package ly.blissful.bliss.ui.reminder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logSetAlarmInitialised
import ly.blissful.bliss.ui.commons.BaseFragment

class AlarmsListFragment : BaseFragment() {

    /**
     * Created on first access through the getAlarmAdapter extension, which gives one adapter per
     * fragment instance with this fragment as its owner.
     */
    private val alarmAdapter : AlarmAdapter by lazy { getAlarmAdapter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_alarms_list, container, false)
    }

    private fun setView() = runOnActive {

        requireView().findViewById<ImageView>(R.id.ivBackButton)!!.setOnClickListener {
            onBackPressed()
        }

        // Opens the set-alarm screen with no alarm, meaning a new one, then logs that setting an
        // alarm was started.
        requireView().findViewById<FloatingActionButton>(R.id.fabAddNewAlarm)!!.setOnClickListener {
            alarmActivity?.openSetAlarmFragment()
            logSetAlarmInitialised()
        }

        requireView().findViewById<RecyclerView>(R.id.rvAllAlarms)!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvAllAlarms)!!.adapter = alarmAdapter

        // Forwards to the add button with callOnClick, so both buttons share the same navigation
        // and analytics.
        requireView().findViewById<Button>(R.id.btnSetReminder)!!.setOnClickListener {
            requireView().findViewById<FloatingActionButton>(R.id.fabAddNewAlarm)!!.callOnClick()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setView()
    }

    /**
     * Null when the fragment is detached or hosted by another activity; callers here and in
     * AlarmAdapter use safe calls, so navigation is skipped in that case.
     */
    val alarmActivity: AlarmsActivity?
        get() {
            return (activity as? AlarmsActivity)
        }

}
