/*
 * Asks for the notification-posting permission from Compose. If the permission is already granted,
 * nothing is shown. If the system says a rationale should be shown, a dialog is raised that sends
 * the user to the app's settings page; otherwise the system request is launched when the
 * composable enters composition.
 */
@file:JvmName("NotificationPermissionKt")

package ly.blissful.bliss.notification

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ly.blissful.bliss.ui.commons.composables.dialog.CustomAlertDialog

const val POST_NOTIFICATION_PERMISSION = Manifest.permission.POST_NOTIFICATIONS

/**
 * Requests the notification permission, or shows a dialog leading to the app settings
 * when a rationale should be shown.
 *
 * @param activity The activity used to request the permission and open the app settings
 * */
@Composable
fun HandleNotificationPermission(activity: Activity) {
    // Drives the dialog's visibility. It starts false, the effect below sets it true, and both
    // dialog callbacks set it back to false.
    val showRational = remember {
        mutableStateOf(false)
    }
    val permissionStatus: Int = ContextCompat.checkSelfPermission(
        activity,
        POST_NOTIFICATION_PERMISSION
    )
    // The permission is read again on each recomposition, so once it is granted the composable
    // emits nothing.
    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
        return
    }
    val permissionRational =
        ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            POST_NOTIFICATION_PERMISSION
        )
    when {
        permissionRational -> {
            // Keyed on Unit, this effect runs once per entry into composition, so a dismissed
            // dialog is not reopened by later recompositions.
            LaunchedEffect(Unit) {
                showRational.value = true
            }
            CustomAlertDialog(
                modifier = Modifier,
                title = "Allow Permission for Notification",
                description = "Please Allow Permissions to send Notification to your device, It'll truly unlock all the features of the App",
                show = showRational,
                onOkClick = {
                    showRational.value = false
                    val intent = Intent().apply {
                        // Opens this app's details page in system settings, where the user can
                        // grant the permission by hand.
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        data = Uri.fromParts("package", activity.packageName, null)
                    }
                    activity.startActivity(intent)
                },
                onDismissRequest = {
                    showRational.value = false
                },
            )
        }

        else -> {
            LaunchedEffect(Unit) {
                // Request code 101 identifies this request in the activity's permission result
                // callback.
                activity.requestPermissions(arrayOf(POST_NOTIFICATION_PERMISSION), 101)
            }
        }
    }
}
