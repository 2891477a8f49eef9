/*
 * A bottom-sheet menu for the player that lets the user save the current Goonj track offline,
 * toggle sleep mode, share the session, and set or remove a daily reminder. Its state lives in a
 * GoonjViewModel taken from the grandparent GoonjControllerFragment; when that is absent, every
 * step that goes through the view model is skipped. onViewCreated seeds the switches from the view
 * model, then attaches listeners and starts observers whose subscriptions go into
 * compositeDisposable and are cleared in onDestroyView. The reminder dialog writes the time
 * picker's value into the view model's alarm, schedules it and refreshes the hint text.
 */
package ly.blissful.bliss.ui.commons.player.playerWrapper

import ai.rever.goonj.Goonj
import ai.rever.goonj.download.DownloadState
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import com.google.android.exoplayer2.offline.Download
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logDownloadClick
import ly.blissful.bliss.api.analytics.logReminderSet
import ly.blissful.bliss.api.analytics.logSessionShareEvent
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.dataModals.getSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import ly.blissful.bliss.api.room.alarm.getAllAlarmsOnce
import ly.blissful.bliss.api.setDownloadState
import ly.blissful.bliss.common.deleteAlarm
import ly.blissful.bliss.common.setAlarmForReminder
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.ShareCardActivity
import ly.blissful.bliss.ui.commons.player.GoonjControllerFragment
import ly.blissful.bliss.ui.commons.player.GoonjViewModel
import ly.blissful.bliss.ui.commons.player.trackDownloadStatusObs
import ly.blissful.bliss.ui.main.pro.PlayBillingActivity

class MenuBottomFragment : BottomSheetDialogFragment() {
    var compositeDisposable = CompositeDisposable()
    /**
     * True only while the download observer sets the save-offline switch, so the switch listener
     * returns early and a status update never requests or removes a download.
     */
    private var updatingDownloadSwitch = false

    /**
     * Built on first access, which happens during setListeners when the dismiss listener is
     * attached. The transparent window background lets the inflated layout's own background show.
     * tvSetReminder passes this same inflated view to setAlarm, which reads its timePicker.
     */
    private val reminderDialog: AlertDialog by lazy {
        val view = View.inflate(requireContext(), R.layout.layout_alarm_dialog, null)
        AlertDialog.Builder(requireContext())
            .setView(view)
            .create().apply {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                view.findViewById<TextView>(R.id.tvSetReminder)!!
                    .setOnClickListener {
                        setAlarm(view)
                    }
            }
    }

    /**
     * Shown when a non-pro user turns on save-offline; tvUnlockPro opens billing and closes this
     * dialog.
     */
    private val nonProDownloadDialog: AlertDialog by lazy {
        val view = View.inflate(requireContext(), R.layout.layout_non_pro_download, null)
        AlertDialog.Builder(requireContext())
            .setView(view)
            .create().apply {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                view.findViewById<TextView>(R.id.tvUnlockPro)!!
                    .setOnClickListener {
                        showBilling()
                    }
            }
    }

    /**
     * Recomputed on every access and null unless this fragment sits exactly two levels below a
     * GoonjControllerFragment.
     */
    private val goonjViewModel: GoonjViewModel?
        get() = (parentFragment?.parentFragment as? GoonjControllerFragment)?.goonjViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen and translucent-status flags go on the host activity's window, not on the
        // dialog's window.
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        requireActivity().window.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_player_wrapper_menu, container, false)
    }

    override fun onDestroyView() {
        // clear() disposes the subscriptions but leaves the container usable, so a later
        // onViewCreated can add new ones.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Switches are seeded before setListeners runs, so these assignments do not fire the
        // listeners.
        requireView().findViewById<SwitchCompat>(R.id.switchSleepModeActive)!!.isChecked =
            goonjViewModel?.isSleepModeActive == true
        requireView().findViewById<SwitchCompat>(R.id.switchReminderActive)!!.isChecked =
            goonjViewModel?.playerWrapperAlarm?.active == true
        setListeners()
        setObservers()
        // The hint is filled in only when a reminder was set through this menu and the view model
        // holds an alarm.
        if (goonjViewModel?.isReminderSet == true) {
            goonjViewModel?.playerWrapperAlarm?.let { setReminderHint(it) }
        }
    }

    private fun setListeners() {
        requireView().findViewById<SwitchCompat>(R.id.switchSaveOffline)!!
            .setOnCheckedChangeListener { _, isChecked ->
                if (updatingDownloadSwitch) return@setOnCheckedChangeListener
                // For pro users the download is requested and its state is recorded as DOWNLOADED
                // at once, before it finishes. Non-pro users only see the upgrade dialog.
                if (isChecked) {
                    if (goonjViewModel?.isPro == true) {
                        Goonj.currentTrack?.requestDownload()
                        logDownloadClick(Goonj.currentTrack?.id)
                        setDownloadState(Goonj.currentTrack?.id, DownloadState.DOWNLOADED)
                    } else nonProDownloadDialog.show()
                } else {
                    Goonj.currentTrack?.removeDownload()
                    setDownloadState(Goonj.currentTrack?.id, DownloadState.DOWNLOAD_REMOVED)
                }
            }
        requireView().findViewById<SwitchCompat>(R.id.switchSleepModeActive)!!
            .setOnCheckedChangeListener { _, isChecked ->
                goonjViewModel?.isSleepModeActive = isChecked
            }

        requireView().findViewById<View>(R.id.viewShareSession)!!.setOnClickListener { _ ->
            Goonj.currentTrack?.getSession()?.let {
                logSessionShareEvent(it, it.data.identifier, "player_wrapper")
                ShareCardActivity.start(requireContext(), ShareCardActivity.SHARE_SESSION_TYPE, "player_wrapper", it)
            }
        }

        // Any toggle marks isReminderSet, which keeps groupReminder visible the next time the
        // observer runs. Turning the switch on opens the time dialog, and turning it off deletes
        // the stored alarm.
        requireView().findViewById<SwitchCompat>(R.id.switchReminderActive)!!
            .setOnCheckedChangeListener { _, isChecked ->
                goonjViewModel?.isReminderSet = true
                if (isChecked) {
                    reminderDialog.show()
                } else {
                    goonjViewModel?.playerWrapperAlarm?.let {
                        deleteAlarm(it)
                    }
                }
            }
        // Tapping the row reopens the time dialog only while the reminder switch is on.
        requireView().findViewById<View>(R.id.viewReminder)!!.setOnClickListener {
            if (requireView().findViewById<SwitchCompat>(R.id.switchReminderActive)!!.isChecked)
                reminderDialog.show()
        }
        // When the dialog closes, the switch is reset to alarm.active. If the dialog is closed
        // without setting a time and the alarm is inactive, the switch goes back to off, which
        // fires the listener above and runs deleteAlarm.
        reminderDialog.setOnDismissListener {
            requireView().findViewById<SwitchCompat>(R.id.switchReminderActive)!!.isChecked =
                goonjViewModel?.playerWrapperAlarm?.active == true
        }
    }

    private fun setObservers() {
        // Each emission is a pair whose second item carries the Download. The flag around
        // setDownload stops the switch listener from reacting.
        goonjViewModel?.trackDownloadStatusObs?.subscribe {
            updatingDownloadSwitch = true
            setDownload(it.second.download)
            updatingDownloadSwitch = false
        }?.addTo(compositeDisposable)
        // getAllAlarmsOnce runs as a coroutine on the main dispatcher. groupReminder is shown when
        // no alarms exist or a reminder was set through this menu, and it is hidden otherwise.
        rxSingle(Dispatchers.Main) { getAllAlarmsOnce() }.toObservable()
            .subscribe { alarms ->
                requireView().findViewById<Group>(R.id.groupReminder)!!.visibility =
                    if (alarms.isEmpty() || goonjViewModel?.isReminderSet == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }.addTo(compositeDisposable)
    }

    private fun setReminderHint(alarm: Alarm) {
        // Hours 0 to 11 are AM and 12 to 23 are PM.
        val isAM = alarm.hour.let {
            when (it) {
                in 1..11 -> {
                    true
                }
                0 -> {
                    true
                }
                12 -> {
                    false
                }
                else -> {
                    false
                }
            }
        }
        // Converts a 24-hour value to 12-hour: 0 becomes 12 (12 AM), 12 stays 12 (PM), and 18
        // becomes 6 (PM).
        val updatedHour = when (alarm.hour) {
            in 1..11 -> {
                alarm.hour
            }
            12 -> {
                12
            }
            0 -> {
                12
            }
            else -> {
                alarm.hour - 12
            }
        }
        // Pads single-digit minutes, so 5 gives "05". Hour 18 with minute 5 reads "Reminds
        // everyday at 6:05 PM".
        val updatedMinute = if (alarm.minute > 9) {
            alarm.minute.toString()
        } else {
            "0${alarm.minute}"
        }
        requireView().findViewById<TextView>(R.id.tvReminderHint)!!.text =
            "Reminds everyday at $updatedHour:$updatedMinute ${if (isAM) "AM" else "PM"}"
    }

    /**
     * COMPLETED, DOWNLOADING and QUEUED turn the switch on. A null download or any other state
     * turns it off.
     */
    private fun setDownload(download: Download? = null) {
        if (download == null) {
            requireView().findViewById<SwitchCompat>(R.id.switchSaveOffline)!!.isChecked = false
        } else {
            when (download.state) {
                Download.STATE_COMPLETED, Download.STATE_DOWNLOADING, Download.STATE_QUEUED -> {
                    requireView().findViewById<SwitchCompat>(R.id.switchSaveOffline)!!.isChecked =
                        true
                }
                else -> {
                    requireView().findViewById<SwitchCompat>(R.id.switchSaveOffline)!!.isChecked =
                        false
                }
            }
        }
    }

    private fun showBilling() {
        // Opens billing with the "download_click" source, then closes the upgrade dialog.
        PlayBillingActivity.start(requireContext(), null, true, false, "download_click")
        nonProDownloadDialog.dismiss()
    }

    private fun setAlarm(view: View) {
        goonjViewModel?.playerWrapperAlarm?.active = true
        // TimePicker.hour and minute exist from API 23. Older devices use currentHour and
        // currentMinute. Both give 0 to 23 hours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            goonjViewModel?.playerWrapperAlarm?.hour =
                view.findViewById<TimePicker>(R.id.timePicker)!!.hour
            goonjViewModel?.playerWrapperAlarm?.minute =
                view.findViewById<TimePicker>(R.id.timePicker)!!.minute
        } else {
            goonjViewModel?.playerWrapperAlarm?.hour =
                view.findViewById<TimePicker>(R.id.timePicker)!!.currentHour
            goonjViewModel?.playerWrapperAlarm?.minute =
                view.findViewById<TimePicker>(R.id.timePicker)!!.currentMinute
        }
        // Schedules the alarm, logs it and updates the hint. The toast and dismiss below run even
        // without a view model, and the dismiss sets the switch from alarm.active.
        goonjViewModel?.playerWrapperAlarm?.let {
            it.setAlarmForReminder()
            logReminderSet(it.hour, it.minute, "player_wrapper")
            setReminderHint(it)
        }
        toast(getString(R.string.reminder_set))
        reminderDialog.dismiss()
    }
}
