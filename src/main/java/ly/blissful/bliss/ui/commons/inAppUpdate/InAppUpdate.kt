/*
 * Drives a Google Play in-app update for one activity and chooses a flexible or an immediate flow
 * from a remotely supplied version string. Construction picks the flow type, asks Play for update
 * info, starts the flow when an allowed update is available, and registers this object for
 * install-state changes. The owning activity must forward onResume, onActivityResult and onDestroy
 * to it. Those calls let paused downloads complete, let a declined update close the activity, and
 * remove the listener. A finished install restarts the process through ProcessPhoenix.
 */
package ly.blissful.bliss.ui.commons.inAppUpdate

import android.app.Activity
import android.content.Intent

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.jakewharton.processphoenix.ProcessPhoenix

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.common.toast

class InAppUpdate(activity: Activity) : InstallStateUpdatedListener {
    /**
     * Stays FLEXIBLE unless determineAppUpdateType raises it, and is read by the init and onResume
     * callbacks to choose their branch.
     */
    private var currentType = AppUpdateType.FLEXIBLE
    private val UPDATE_REQUEST_CODE = 500
    private val parentActivity = activity
    private val appUpdateManager: AppUpdateManager =
        AppUpdateManagerFactory.create(activity)

    init {
        // Runs before the info request so that the success callback sees the final flow type.
        determineAppUpdateType()
        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && it.isUpdateTypeAllowed(
                    currentType
                )
            ) {
                startUpdate(it, currentType)
            }
        }
        // Paired with the unregisterListener call in onDestroy.
        appUpdateManager.registerListener(this)
    }

    private fun determineAppUpdateType() {
        // For example, a remote value of 5.0.0 gives 50000, which is above the 46708 of 4.6.708,
        // so the immediate flow is used; an equal or lower version keeps the flexible flow.
        if (getVersionAsIntValue(RC.appUpdateVersions.immediateAppVersion) > getVersionAsIntValue(
                "4.6.708"
            )
        )
            currentType = AppUpdateType.IMMEDIATE
    }

    private fun getVersionAsIntValue(version: String): Int {
        // Expects at least three dot-separated numeric parts: fewer parts throw
        // IndexOutOfBoundsException and non-numbers throw NumberFormatException, both during
        // construction.
        val list = version.split(".")
        return list[0].toInt() * 10000 + list[1].toInt() * 1000 + list[2].toInt()
    }

    private fun startUpdate(info: AppUpdateInfo, type: Int) {
        appUpdateManager.startUpdateFlowForResult(info, type, parentActivity, UPDATE_REQUEST_CODE)
    }

    fun onResume() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            // A flexible update downloaded or installed while the activity was paused is picked up
            // here: a downloaded one is installed, an installed one restarts the process.
            if (currentType == AppUpdateType.FLEXIBLE) {
                if (it.installStatus() == InstallStatus.DOWNLOADED)
                    appUpdateManager.completeUpdate()
                else if (it.installStatus() == InstallStatus.INSTALLED)
                    updateDownloadCompleted()
            } else if (currentType == AppUpdateType.IMMEDIATE) {
                // An immediate update left in progress is restarted on return, so leaving the
                // screen does not skip it.
                if (it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    startUpdate(it, AppUpdateType.IMMEDIATE)
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == UPDATE_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    updateDownloadCompleted()
                }
                // Declining the update and a failed update flow both close the activity after the
                // prompt.
                Activity.RESULT_CANCELED -> {
                    toast("Please update the app")
                    parentActivity.finish()
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    toast("Please update the app")
                    parentActivity.finish()
                }
            }

        }

    }

    private fun updateDownloadCompleted() {
        ProcessPhoenix.triggerRebirth(parentActivity)
    }

    fun onDestroy() {
        appUpdateManager.unregisterListener(this)
    }

    /**
     * Completes the install as soon as the download finishes, then restarts the process once Play
     * reports INSTALLED.
     */
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate()
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            updateDownloadCompleted()
        }
    }

}
