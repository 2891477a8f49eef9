/*
 * Builds the profile editing screen: a Compose form for name, age and gender, an avatar picker
 * that crops a chosen image and queues its upload through WorkManager, and the save step that
 * writes only changed fields. EditProfileScreen seeds its form states once from userDetails, hosts
 * one modal bottom sheet shared by the age and gender fields, and on "Update" passes those states
 * to proceedToUpdateData before popping the back stack. The avatar path runs TopImageView,
 * TopImageUI and selectImage; the crop result goes to setImage, which stores the Uri in state
 * owned by the screen and then calls uploadImageToServer. Age is shown with ageOptionsOnBoarding
 * labels but saved as the ageOptionsLong entry at the same index, so the two lists must stay
 * index-aligned.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import coil.compose.rememberAsyncImagePainter
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.canhub.cropper.setAspectRatio
import com.canhub.cropper.setFixAspectRatio
import com.canhub.cropper.setGuidelines
import com.canhub.cropper.setImageSource
import com.canhub.cropper.setOutputCompressFormat
import java.util.Locale
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logSelectedAge
import ly.blissful.bliss.api.analytics.logSelectedGender
import ly.blissful.bliss.api.updateAge
import ly.blissful.bliss.api.updateGender
import ly.blissful.bliss.api.updateUserName
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.common.lastRememberedUserNameSP
import ly.blissful.bliss.common.lastRememberedUserPicUrlSP
import ly.blissful.bliss.common.settingsHelper.ageOptionsLong
import ly.blissful.bliss.common.settingsHelper.ageOptionsOnBoarding
import ly.blissful.bliss.common.settingsHelper.genderOptions
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.common.worker.ImageUploadWorker
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.commons.composables.bottomSheet.DefaultBottomSheetListSelector
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.main.settings.modules.SettingsCellView
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BackgroundFill4 as backgroundFill4

@Composable
fun NavHostController.EditProfileScreen() {
    // Only a user with a non-blank stored email gets the "Change password" cell further down.
    val isUserSignedUpWithEmail = userDetails.email.isNotBlank()
    val email = remember { mutableStateOf(userDetails.email) }
    val name = remember { mutableStateOf(userDetails.name) }
    // remember keeps the edited value across recompositions, so userDetails is read only on first
    // composition; the stored gender is shown with its first letter upper-cased.
    val gender = remember {
        mutableStateOf(
            userDetails.gender.capitalize(Locale.ENGLISH)
        )
    }
    // Maps the stored age to its display label by shared index: if userDetails.age sits at index 2
    // of ageOptionsLong, the field shows ageOptionsOnBoarding[2]; an age not in the list leaves
    // the field blank.
    val age = remember {
        mutableStateOf(
            if (ageOptionsLong.contains(userDetails.age)) {
                ageOptionsOnBoarding[ageOptionsLong.indexOf(
                    userDetails.age
                )]
            } else "",
        )
    }
    val sheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    // Selects which list the single shared sheet shows and which state its selection writes; each
    // chevron click sets it before calling show().
    val bottomSheetType = remember { mutableStateOf(BottomSheetType.ageBottomSheet) }
    // The cast throws ClassCastException if this screen is hosted by anything other than a
    // BaseActivity.
    val activity = LocalContext.current as BaseActivity
    val coroutineScope = rememberCoroutineScope()
    val imageUri = remember { mutableStateOf<Uri?>(null) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Recomputed on each recomposition because it reads name state; only the name is required, so
    // age and gender may be blank when saving.
    val isAnyFieldEmpty = name.value.isEmpty()

    // One sheet serves both pickers: onSelect writes to age or gender according to
    // bottomSheetType, then hides the sheet; show() and hide() are suspend functions, hence the
    // coroutine launches.
    ModalBottomSheetLayout(
        sheetContent = {
            DefaultBottomSheetListSelector(
                modifier = Modifier,
                optionsList = if (bottomSheetType.value == BottomSheetType.ageBottomSheet) ageOptionsOnBoarding else genderOptions,
                onSelect = { option ->
                    if (bottomSheetType.value == BottomSheetType.ageBottomSheet)
                        age.value = option
                    else gender.value = option
                    coroutineScope.launch {
                        sheetState.hide()
                    }
                },
            )
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(
            topStartPercent = 5,
            topEndPercent = 5,
        ),
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Transparent),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(UrbanHealthColors.gray1)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(
                        rememberScrollState()
                    )
            ) {
                // The back arrow finishes the whole activity instead of popping the navigation
                // back stack; imageUri is shared so a newly cropped avatar shows immediately.
                TopImageView(imageUri, navigateUp = navigateUp@{
                    activity.finishNow()
                })
                // The name field is bound straight to the name state; the IME action only hides
                // the keyboard, and the trailing-icon callback does nothing.
                DefaultTextField(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 32.dp),
                    currentText = name,
                    labelText = "Name",
                    textStyle = UrbanHealthTypography.para3.copy(color = Color.White),
                    backgroundColor = backgroundFill4,
                    capitalizeFirstChar = true,
                    onImeActionPerformed = {
                        keyboardController?.hide()
                    },
                    onTrailingIconClicked = {
                    }
                )
                // IntrinsicSize.Min together with fillMaxHeight on both children keeps the age and
                // gender fields at the height of the taller one.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                        .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Setting bottomSheetType before show() makes the sheet content recompose with
                    // the age list, so the chosen option lands in age.
                    DefaultTextField(
                        modifier = Modifier
                            .weight(0.5f)
                            .fillMaxHeight()
                            .padding(end = 8.dp),
                        currentText = age,
                        labelText = "Age",
                        trailingIcon = R.drawable.ic_chevron_down,
                        showTrailingIcon = true,
                        capitalizeFirstChar = true,
                        hint = "Select your age",
                        onTrailingIconClicked = {
                            bottomSheetType.value =
                                BottomSheetType.ageBottomSheet
                            coroutineScope.launch {
                                sheetState.show()
                            }
                        }
                    )
                    DefaultTextField(
                        modifier = Modifier
                            .weight(0.5f)
                            .fillMaxHeight()
                            .padding(start = 8.dp),
                        currentText = gender,
                        labelText = "Gender",
                        capitalizeFirstChar = true,
                        trailingIcon = R.drawable.ic_chevron_down,
                        showTrailingIcon = true,
                        hint = "Select your gender",
                        onTrailingIconClicked = {
                            bottomSheetType.value =
                                BottomSheetType.genderBottomSheet
                            coroutineScope.launch {
                                sheetState.show()
                            }
                        }
                    )
                }
                // The cell's click only stores the current email value in ValuePasser under the
                // key "email"; nothing here navigates.
                if (isUserSignedUpWithEmail) {
                    SettingsCellView(
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 32.dp),
                        id = R.drawable.ic_lock_hollow,
                        text = "Change password",
                        isBlueTextColor = false,
                        onClick = {
                            ValuePasser.putString("email", email.value)
                        }
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // With an empty name a toast is shown and the screen stays; otherwise the fields
                // are saved and this NavHostController pops its back stack. The avatar is not part
                // of this step because it was queued for upload on crop.
                CTAButton(
                    modifier = Modifier.padding(horizontal = 17.dp, vertical = 24.dp),
                    text = "Update",
                    onClick = {
                        if (isAnyFieldEmpty) {
                            toast("Please provide your name")
                        } else {
                            proceedToUpdateData(name, age, gender)
                            this@EditProfileScreen.popBackStack()
                        }
                    },
                    textColor = Color.Black,
                    textStyle = UrbanHealthTypography.h10Bold,
                    backgroundColor = UrbanHealthColors.green7
                )
            }
        }
    }
}

/**
 * Saves each field only when it differs from userDetails, so unchanged fields make no update calls
 * and fire no analytics events.
 */
internal fun proceedToUpdateData(
    name: MutableState<String>,
    age: MutableState<String>,
    gender: MutableState<String>,
) {
    // The new name is cached in lastRememberedUserNameSP before updateUserName is called.
    if (name.value != userDetails.name) {
        lastRememberedUserNameSP = name.value
        updateUserName(name.value)
    }
    // Turns the label back into the stored value by index: a blank age gives indexOf -1,
    // getOrNull(-1) returns null, and the age update is skipped.
    val ageToUpdate = ageOptionsLong.getOrNull(ageOptionsOnBoarding.indexOf(age.value))
    // Both sides are compared as strings, and the null check keeps an unmatched label from being
    // logged or saved.
    if (ageToUpdate.toString() != userDetails.age.toString() && ageToUpdate != null) {
        logSelectedAge(ageToUpdate)
        updateAge(ageToUpdate)
    }
    // The gender is logged with its first letter capitalized but saved exactly as selected.
    if (gender.value != userDetails.gender) {
        logSelectedGender(gender.value.capitalize())
        updateGender(gender.value)
    }
    // This toast appears even when no field changed.
    toast("Update success")
}


/**
 * The spacer weights 1 and 1.45 put the avatar slightly left of center, with the back arrow at the
 * start of the row.
 */
@Composable
fun TopImageView(
    imageUri: MutableState<Uri?>,
    navigateUp: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        BackIconButton(modifier = Modifier.padding(top = 24.dp), size = 20.dp, onClick = { navigateUp() })
        Spacer(modifier = Modifier.weight(1f))
        TopImageUI(modifier = Modifier.padding(top = 32.dp), imageUri = imageUri, true)
        Spacer(modifier = Modifier.weight(1.45f))
    }
}

@Composable
fun TopImageUI(
    modifier: Modifier,
    imageUri: MutableState<Uri?>,
    isFromProfile: Boolean = false,
) {
    val ctx = LocalContext.current

    // The painter loads the cached picture URL from lastRememberedUserPicUrlSP and is drawn only
    // until the user crops a new image.
    val painter = rememberAsyncImagePainter(
        model = lastRememberedUserPicUrlSP,
    )
    val image: MutableState<Bitmap?> = remember { mutableStateOf(null) }
    // Profile use gives a 110 dp box with a 96 dp corner radius, other uses 76 dp and 64 dp; the
    // radius value also sizes the fallback image.
    val (imageSize, radius) = if (isFromProfile) 110 to 96 else 76 to 64

    // Only a successful crop with a non-null content Uri updates the avatar; a cancelled or failed
    // crop leaves the current picture in place.
    val cropImage = rememberLauncherForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            // use the returned uri
            val uriContent = result.uriContent
            if (uriContent != null) {
                // getUriFilePath may return null, and that path is passed on unchanged as the
                // upload worker's image_path.
                setImage(imageUri, ctx, uriContent, result.getUriFilePath(ctx))
            }
        }
    }

    Box(
        modifier = modifier
            .size(imageSize.dp)
            .clickable(
                onClick = {
                    selectImage(cropImage)
                }
            )
    ) {
        // A picked Uri takes precedence over the cached URL painter.
        if (imageUri.value != null) {
            // Keying remember on the Uri decodes the bitmap once per new image instead of on every
            // recomposition.
            image.value = remember(imageUri.value) { MediaStore.Images.Media.getBitmap(ctx.contentResolver, imageUri.value) }
            image.value?.let { btm ->
                Image(
                    bitmap = btm.asImageBitmap(),
                    contentDescription = "Your profile pic",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .clip(RoundedCornerShape(radius.dp))
                        .size(64.dp)
                        .align(Alignment.BottomCenter),
                )
            }
        } else {
            // Fallback avatar drawn from the cached URL at radius dp square, clipped to the same
            // rounded shape.
            Image(
                painter = painter,
                contentDescription = "Your profile pic",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(radius.dp))
                    .size(radius.dp)
                    .align(Alignment.BottomCenter),
            )
        }
    }
}

/**
 * Queues a one-time ImageUploadWorker job with the target "user/$uid/dp" and the local file path,
 * so the upload runs under WorkManager rather than inside this composable.
 */
private fun uploadImageToServer(context: Context, path: String?) {
    val uploadWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(
        ImageUploadWorker::class.java
    )
        .setInputData(
            Data.Builder()
                .putString("storage_path", "user/$uid/dp")
                .putString("image_path", path)
                .build()
        )
        .build()

    WorkManager
        .getInstance(context)
        .enqueue(uploadWorkRequest)
}

/**
 * The Uri is stored first so the preview updates at once, and the upload is queued afterwards.
 */
private fun setImage(
    imageUri: MutableState<Uri?>,
    context: Context,
    uri: Uri,
    path: String?,
) {
    imageUri.value = uri
    uploadImageToServer(context, path)
}


/**
 * Opens the cropper with a fixed 1:1 aspect ratio, guidelines shown, WEBP output and both gallery
 * and camera offered as image sources.
 */
private fun selectImage(launcher: ManagedActivityResultLauncher<CropImageContractOptions, CropImageView.CropResult>) {
    launcher.launch(
        options {
            setGuidelines(CropImageView.Guidelines.ON)
            setAspectRatio(1, 1)
            setFixAspectRatio(true)
            setOutputCompressFormat(Bitmap.CompressFormat.WEBP)
            setImageSource(includeGallery = true, includeCamera = true)
        }
    )
}
