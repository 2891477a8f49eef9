/*
 * Maps each overload's parameter names onto one private DialogContent. DialogContent draws a
 * Material AlertDialog with a title, optional text and two ColorBlue4 text buttons on a ColorNight
 * background. Which name fills the confirm slot and which fills the dismiss slot differs between
 * overloads, so check the mapping before wiring actions. Visibility comes from the caller's
 * MutableState.
 */
package ly.blissful.bliss.ui.commons.composables.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import ly.blissful.bliss.ui.oasis.ColorBlue4
import ly.blissful.bliss.ui.oasis.ColorNight
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/*
 * The screens name the parts of this dialog in several ways, so each way has its own overload.
 * All of them show the dialog only while the given state is true; a tap outside it or the system
 * back press sets the state to false (or calls the dismiss action where one is named so).
 * Parameters are ordered so that no two overloads share a JVM signature.
 */

/** A title, a message and two buttons: the dismiss one on the left, the positive one on the right. */
@Composable
fun CustomAlertDialog(
    title: String,
    message: String,
    dismissText: String,
    positiveText: String,
    shouldShow: MutableState<Boolean>,
    onDismiss: () -> Unit,
    onPositive: () -> Unit,
) {
    // positiveText fills the confirm slot, which the dialog places after the dismiss button in its
    // button row.
    DialogContent(
        modifier = Modifier,
        isShowing = shouldShow,
        title = title,
        text = message,
        dismissText = dismissText,
        onDismissClick = onDismiss,
        confirmText = positiveText,
        onConfirmClick = onPositive,
        onDismissRequest = { shouldShow.value = false },
    )
}

@Composable
fun CustomAlertDialog(
    title: String,
    message: String,
    dismissButtonText: String,
    confirmButtonText: String,
    isShowingDialog: MutableState<Boolean>,
    onDismissButtonClick: () -> Unit,
    onConfirmButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Maps the same way as the overload above; this one also accepts a modifier.
    DialogContent(
        modifier = modifier,
        isShowing = isShowingDialog,
        title = title,
        text = message,
        dismissText = dismissButtonText,
        onDismissClick = onDismissButtonClick,
        confirmText = confirmButtonText,
        onConfirmClick = onConfirmButtonClick,
        onDismissRequest = { isShowingDialog.value = false },
    )
}

/** buttontext1 confirms, buttontext2 cancels. */
@Composable
fun CustomAlertDialog(
    title: String,
    text: String,
    buttontext1: String,
    buttontext2: String,
    onConfirmation: () -> Unit,
    onCancel: () -> Unit,
    openDialog: MutableState<Boolean>,
) {
    // buttontext1 fills the confirm slot and buttontext2 the dismiss slot, so they appear in the
    // opposite order to the parameters.
    DialogContent(
        modifier = Modifier,
        isShowing = openDialog,
        title = title,
        text = text,
        dismissText = buttontext2,
        onDismissClick = onCancel,
        confirmText = buttontext1,
        onConfirmClick = onConfirmation,
        onDismissRequest = { openDialog.value = false },
    )
}

/** The default button keeps the user where they are; the secondary one goes on. An empty description shows no text. */
@Composable
fun CustomAlertDialog(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    defaultButtonText: String,
    secondaryButtonText: String,
    primaryButtonAction: () -> Unit,
    secondaryButtonAction: () -> Unit,
    openDialogCustom: MutableState<Boolean>,
) {
    // defaultButtonText goes in the confirm slot together with primaryButtonAction, and the
    // secondary text and action go in the dismiss slot.
    DialogContent(
        modifier = modifier,
        isShowing = openDialogCustom,
        title = title,
        text = description,
        dismissText = secondaryButtonText,
        onDismissClick = secondaryButtonAction,
        confirmText = defaultButtonText,
        onConfirmClick = primaryButtonAction,
        onDismissRequest = { openDialogCustom.value = false },
    )
}

/** The cancel button and a tap outside both call onDismissRequest; the ok button calls onOkClick. */
@Composable
fun CustomAlertDialog(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    cancelString: String,
    okString: String,
    isDialogOpen: MutableState<Boolean>,
    onDismissRequest: () -> Unit,
    onOkClick: () -> Unit,
) {
    // Unlike the overloads above, this one does not clear the state, so onDismissRequest must set
    // isDialogOpen to false or the dialog stays open.
    DialogContent(
        modifier = modifier,
        isShowing = isDialogOpen,
        title = title,
        text = text,
        dismissText = cancelString,
        onDismissClick = onDismissRequest,
        confirmText = okString,
        onConfirmClick = onOkClick,
        onDismissRequest = onDismissRequest,
    )
}

/** The platform's OK and Cancel labels; Cancel and a tap outside both call onDismissRequest. */
@Composable
fun CustomAlertDialog(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    show: MutableState<Boolean>,
    onOkClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // stringResource reads the platform labels in the device language. Closing is left to
    // onDismissRequest and onOkClick, as in the overload above.
    DialogContent(
        modifier = modifier,
        isShowing = show,
        title = title,
        text = description,
        dismissText = stringResource(android.R.string.cancel),
        onDismissClick = onDismissRequest,
        confirmText = stringResource(android.R.string.ok),
        onConfirmClick = onOkClick,
        onDismissRequest = onDismissRequest,
    )
}

@Composable
private fun DialogContent(
    modifier: Modifier,
    isShowing: MutableState<Boolean>,
    title: String,
    text: String,
    dismissText: String,
    onDismissClick: () -> Unit,
    confirmText: String,
    onConfirmClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Returning before AlertDialog removes the dialog from composition whenever the state turns
    // false; this is how every kind of dismissal closes it.
    if (!isShowing.value) return
    // Empty text passes null, so AlertDialog lays out no text slot at all rather than an empty
    // one.
    val textContent: (@Composable () -> Unit)? =
        if (text.isEmpty()) null else { { Text(text = text, style = UrbanHealthTypography.para3) } }
    // Neither button clears isShowing, so the dialog stays open after a tap unless the passed
    // action sets the state to false.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        title = { Text(text = title, style = UrbanHealthTypography.title3) },
        text = textContent,
        confirmButton = {
            TextButton(onClick = onConfirmClick) {
                Text(text = confirmText, color = ColorBlue4, style = UrbanHealthTypography.label2)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissClick) {
                Text(text = dismissText, color = ColorBlue4, style = UrbanHealthTypography.label2)
            }
        },
        backgroundColor = ColorNight,
        contentColor = Color.White,
    )
}
