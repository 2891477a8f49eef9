/*
 * Runs a two-step mood check-in. It loads the emotions for a check-in id through
 * MoodCheckInViewModel, lets the user pick one as a chip, then switches to a note editor and saves
 * a journal entry. MoodCheckInScreen watches two view-model states: the emotion fetch and the
 * journal-entry creation. For each it shows a loader, shows the UI, or navigates away.
 * MoodCheckInScreenUI keeps the step flags and shares a MutableState<MoodCheckInState> with its
 * parent, so onBackClicked can step back from the note editor to the chip picker before leaving.
 * normaliseWidthForRow packs the chips into rows by character count.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import ly.blissful.bliss.R
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.api.dataModals.MoodEmotion
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.navigateToMoodCheckInRecommendationScreen
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.commons.composables.loading.LottieView
import ly.blissful.bliss.ui.commons.composables.ripple.clickable
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Entry composable for the check-in route. It owns the cross-step state that must outlive the
 * picker UI: the save flag, the toast guard and the emotion that was saved. It passes the shared
 * check-in step down to MoodCheckInScreenUI.
 */
@Composable
fun NavHostController.MoodCheckInScreen(
    moodCheckInModelId: String,
    moodName: String
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the fetched
    // emotions and the save result survive recomposition.
    val viewModel: MoodCheckInViewModel = viewModel()

    // Because the key is a constant, the fetch starts once when the screen enters composition and
    // does not repeat on recomposition. A new moodCheckInModelId alone would not trigger another
    // fetch.
    LaunchedEffect("MoodCheckInScreen") {
        viewModel.fetchMoodById(moodCheckInModelId)
    }
    // This step value is shared with the UI and the back handler. INITIAL means the chip picker;
    // EMOTION_SELECTED means the note editor.
    val moodCheckInState = remember { mutableStateOf(MoodCheckInState.INITIAL) }
    val response = viewModel.moodById.collectAsState()
    // This flag gates the save loader, so the overlay appears only after Save was pressed, even if
    // journalEntryResponse reports Loading earlier.
    val saveResponseClicked = remember { mutableStateOf(false) }
    // While the save result stays Success, every recomposition re-enters that branch. This flag
    // keeps the toast to a single showing.
    val completedToastShown = remember { mutableStateOf(false) }
    // The saved emotion is copied here because selectedEmotion lives inside MoodCheckInScreenUI,
    // and the navigation after a successful save needs it.
    val moodLocal = remember { mutableStateOf(MoodEmotion()) }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Success renders the picker and Loading shows a centred loader. Any other state leaves the
    // screen. The navigateUp call sits inside LaunchedEffect so it runs as a side effect rather
    // than on every composition pass.
    when (val moodCheckInData = response.value) {
        is FirestoreState.Success -> MoodCheckInScreenUI(
            moodCheckInState,
            moodCheckInData.data,
            moodName
        ) {
            // The steps run in order: start creating the entry, remember its emotion for the later
            // navigation, raise the flag so the save loader can show, then hide the soft keyboard.
            viewModel.createJournalEntry(it)
            moodLocal.value = it.emotion
            saveResponseClicked.value = true
            keyboardController?.hide()
        }

        is FirestoreState.Loading -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                LoadingThreeDots(
                    Modifier
                        .align(Alignment.Center)
                )
            }
        }
        else -> LaunchedEffect(Unit) { navigateUp() }
    }

    // The save result is observed in addition to the fetch above, so its loader is emitted
    // alongside the picker UI, not instead of it.
    when (val createStatus = viewModel.journalEntryResponse.collectAsState().value) {
        is FirestoreState.Success -> {
            if (!completedToastShown.value) {
                // The toast is called directly during composition; the guard flag set next is what
                // stops it from repeating.
                toast("Mood check in completed!")
                completedToastShown.value = true
            }
            // Keying on createStatus launches the navigation once for each distinct Success value
            // rather than on every recomposition.
            LaunchedEffect(createStatus) {
                navigateToMoodCheckInRecommendationScreen(moodLocal.value, moodName)
            }
        }
        is FirestoreState.Loading -> {
            if (saveResponseClicked.value) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    LoadingThreeDots(
                        Modifier
                            .align(Alignment.Center)
                    )
                }
            }
        }
        else -> LaunchedEffect(createStatus) {
            // Any state other than Success or Loading ends the flow by popping this screen.
            navigateUp()
        }
    }
}

/**
 * Two-step picker. While writeJournalClicked is false it shows the animation, the emotion chips
 * and the bottom call-to-action. After the call-to-action is accepted it shows WriteJournalScreen
 * and a Save button. addNoteClicked hides the 280dp animation once the note field gains focus.
 */
@Composable
fun NavHostController.MoodCheckInScreenUI(
    moodCheckInState: MutableState<MoodCheckInState>,
    emotions: List<MoodEmotion>,
    moodName: String,
    onSaveClicked: (MoodCheckInJournalEntry) -> Unit
) {
    // The mood name maps to a type that supplies the animation name and the accent colour used in
    // the text and call-to-action.
    val moodCheckInType = moodName.getMoodCheckInType()
    // An empty MoodEmotion stands for "nothing selected". Chip highlighting compares ids, and the
    // call-to-action checks for non-empty text.
    val selectedEmotion = remember { mutableStateOf(MoodEmotion()) }
    val writeJournalClicked = remember { mutableStateOf(false) }
    val addNoteClicked = remember { mutableStateOf(false) }
    val textState = remember { mutableStateOf(TextFieldValue()) }
    // System back and the on-screen back icon call the same handler, so both step back from the
    // note editor before leaving.
    BackHandler {
        onBackClicked(
            moodCheckInState, this@MoodCheckInScreenUI, addNoteClicked, writeJournalClicked
        )
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // A width under 360dp lowers the per-row character limit in normaliseWidthForRow from 28
        // to 25.
        val isSmallScreen = maxWidth < 360.dp
        BackIconButton(
            modifier = Modifier
                .padding(start = 8.dp, top = 40.dp)
                .align(Alignment.TopStart),
            source = "MoodCheckInScreenUI"
        ) {
            onBackClicked(
                moodCheckInState, this@MoodCheckInScreenUI, addNoteClicked, writeJournalClicked
            )
        }
        Column(
            Modifier
                .fillMaxWidth()
                .padding(start = 17.dp, top = 40.dp, end = 17.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Once the note field has focus, the animation is dropped to free vertical space.
            if (!addNoteClicked.value) {
                Box(
                    modifier = Modifier
                        .padding(top = 80.dp)
                        .height(280.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    LottieView(
                        Modifier
                            .fillMaxSize()
                            .align(Alignment.Center), moodCheckInType.getLottieName()
                    )
                }
            }
            if (!writeJournalClicked.value) {
                Spacer(Modifier.weight(0.5f))
                // The rows are recomputed on every recomposition from the emotion texts.
                val data = emotions.normaliseWidthForRow(isSmallScreen)
                for (item in data) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        for (emotionItem in item) {
                            // Picking a chip also clears any typed note, so a note never carries
                            // over to a different emotion.
                            ChipEmotionItem(
                                emotionItem,
                                emotionItem.id == selectedEmotion.value.id,
                                onSelect = { emotion ->
                                    selectedEmotion.value = emotion
                                    textState.value = TextFieldValue()
                                }
                            )
                        }
                    }
                }
                Spacer(Modifier.weight(1f))
                // The call-to-action advances only when an emotion with text is selected. It
                // switches to the editor, records the step for the back handler and clears the
                // note field.
                BottomCTAText(
                    Modifier,
                    moodCheckInType,
                    selectedEmotion.value,
                    onClick = {
                        if (selectedEmotion.value.text.isNotEmpty()) {
                            writeJournalClicked.value = true
                            moodCheckInState.value = MoodCheckInState.EMOTION_SELECTED
                            textState.value = TextFieldValue()
                        }
                    }
                )
            } else {
                if (addNoteClicked.value) {
                    // This keeps an 80dp top gap after the animation box, which had 80dp top
                    // padding, is removed.
                    Spacer(Modifier.height(80.dp))
                }
                WriteJournalScreen(
                    Modifier,
                    selectedEmotion.value,
                    moodCheckInType,
                    textState
                ) {
                    // This runs when the note field gains focus and collapses the animation.
                    addNoteClicked.value = true
                }
                Spacer(Modifier.weight(1f))
                // Save builds the entry from the selected emotion, the current note text (which
                // may be empty) and moodName as the feeling. The parent then starts the save.
                CTAButton(
                    modifier = Modifier
                        .padding(bottom = 24.dp)
                        .padding(horizontal = 17.dp)
                        .fillMaxWidth(),
                    text = "Save",
                    onClick = {
                        onSaveClicked(
                            MoodCheckInJournalEntry(
                                emotion = selectedEmotion.value,
                                text = textState.value.text,
                                feeling = moodName
                            )
                        )
                    },
                    textStyle = UrbanHealthTypography.h10Bold.copy(color = Color.Black),
                    backgroundColor = UrbanHealthColors.green7
                )
            }
        }
    }
}

/**
 * Back steps through the flow. From INITIAL it pops the route. From EMOTION_SELECTED it clears
 * both flags and resets the step, which returns to the chip picker with the chosen emotion still
 * selected, because selectedEmotion is not touched. Any other step value does nothing.
 */
fun onBackClicked(
    moodCheckInState: MutableState<MoodCheckInState>,
    controller: NavHostController,
    addNoteClicked: MutableState<Boolean>,
    writeJournalClicked: MutableState<Boolean>
) {
    when (moodCheckInState.value) {
        MoodCheckInState.INITIAL -> controller.navigateUp()
        MoodCheckInState.EMOTION_SELECTED -> {
            addNoteClicked.value = false
            writeJournalClicked.value = false
            moodCheckInState.value = MoodCheckInState.INITIAL
        }
        else -> {}
    }
}

/**
 * Note editor. It shows the chosen emotion in the type's accent colour above a text field whose
 * value lives in the caller's textState, so the caller can read the note at save time and clear
 * it.
 */
@Composable
fun WriteJournalScreen(
    modifier: Modifier,
    emotion: MoodEmotion,
    moodCheckInType: MoodCheckInType,
    textState: MutableState<TextFieldValue>,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "I’m feeling",
            style = UrbanHealthTypography.italicH12Lora
                .copy(fontSize = 30.sp)
                .copy(color = Color.White)
        )
        Text(
            text = emotion.text,
            modifier = Modifier.padding(top = 4.dp),
            style = UrbanHealthTypography.serifBold28.copy(
                color = moodCheckInType.getColor(),
                fontSize = 30.sp
            )
        )
        Divider(
            modifier = Modifier.padding(vertical = 12.dp),
            color = UrbanHealthColors.gray2,
            thickness = 1.dp
        )
        Text(text = "Add a Note", style = UrbanHealthTypography.bodyRegular)
        // The field writes every edit straight into the shared state. The -17dp offset matches the
        // parent column's 17dp side padding and shifts the field toward the screen edge.
        TextField(
            value = textState.value,
            onValueChange = { textState.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = (-17).dp)
                .onFocusChanged {
                    // onClick fires on each gain of focus. Setting addNoteClicked to true again
                    // has no further effect.
                    if (it.isFocused) {
                        onClick()
                    }
                },
            textStyle = UrbanHealthTypography.bodyRegular,
            placeholder = {
                Text(text = "Write your thoughts here", style = UrbanHealthTypography.bodyRegular)
            },
            maxLines = 5,
            colors = TextFieldDefaults.textFieldColors(
                textColor = Color.White,
                backgroundColor = UrbanHealthColors.gray1,
                cursorColor = Color.White,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
    }
}

/**
 * Bottom bar for the picker step. It shows the selected emotion's name and description, or a
 * prompt when nothing is selected, next to a round arrow button.
 */
@Composable
fun BottomCTAText(
    modifier: Modifier,
    moodCheckInType: MoodCheckInType,
    moodEmotion: MoodEmotion,
    onClick: () -> Unit
) {
    // Selection is judged by non-empty text, matching the empty default MoodEmotion used for
    // "nothing selected".
    val isEmotionSelected = moodEmotion.text.isNotEmpty()
    Box(
        modifier = modifier
            .padding(bottom = 34.dp)
            .fillMaxWidth()
            .background(UrbanHealthColors.gray2, RoundedCornerShape(100.dp))
            .clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(start = 38.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                if (isEmotionSelected) {
                    Text(
                        text = moodEmotion.text,
                        color = moodCheckInType.getColor(),
                        style = UrbanHealthTypography.bodyBold
                    )
                    Text(
                        text = moodEmotion.description,
                        color = UrbanHealthColors.white100,
                        style = UrbanHealthTypography.h12Regular
                    )
                } else {
                    Text(
                        text = "Tap the emotion that best describe how you feel right now.",
                        color = UrbanHealthColors.gray11,
                        style = UrbanHealthTypography.bodyRegular
                    )
                }
            }
            // A 76dp box clipped with a 38dp radius forms a circle. The button is grey and does
            // nothing until an emotion is selected.
            Box(
                modifier = Modifier
                    .size(76.dp)
                    .clip(RoundedCornerShape(38.dp))
                    .background(
                        if (isEmotionSelected)
                            Color.White
                        else
                            UrbanHealthColors.gray11
                    )
                    .padding(24.dp)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        // Only continue once an emotion has been picked
                        if (isEmotionSelected) {
                            onClick()
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(Color.Black)
                )
            }
        }
    }
}

/**
 * A single selectable chip. The caller decides isSelected by comparing ids and receives the tapped
 * emotion through onSelect.
 */
@Composable
fun ChipEmotionItem(moodEmotion: MoodEmotion, isSelected: Boolean, onSelect: (MoodEmotion) -> Unit) {
    // clip comes before background and clickable, so both the fill and the touch ripple stay
    // inside the rounded shape. The border is drawn on the same 24dp shape.
    Row(
        modifier = Modifier
            .padding(top = 12.dp, end = 12.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(
                if (isSelected) Color.White
                else Color.Transparent
            )
            .clickable {
                onSelect(moodEmotion)
            }
            .border(
                1.dp,
                if (isSelected) Color.White
                else UrbanHealthColors.gray6,
                RoundedCornerShape(24.dp)
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = moodEmotion.text,
            modifier = Modifier.padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 8.dp
            ),
            color = if (isSelected) UrbanHealthColors.black0
            else UrbanHealthColors.gray15,
            style = UrbanHealthTypography.h11Bold
        )
    }
}

// Splits the emotions into rows whose combined text length stays within a screen-size dependent limit
fun List<MoodEmotion>.normaliseWidthForRow(isSmallScreen: Boolean): List<List<MoodEmotion>> {
    val list = arrayListOf<List<MoodEmotion>>()
    var subList = arrayListOf<MoodEmotion>()
    // Limits count characters of emotion text, not measured pixels. For example, with the limit 28
    // and lengths 10, 12 and 8: 10+12=22 fits, but 22+8=30 exceeds 28, so the third emotion starts
    // a new row.
    val threshold = if (isSmallScreen) 25 else 28
    var currentLengthParsed = 0
    for (elem in this) {
        if (elem != null) {
            // The check happens before adding the element, so a row is closed only when the next
            // emotion would push it past the limit.
            if (currentLengthParsed + elem.text.length > threshold) {
                list.add(subList)
                subList = arrayListOf()
                // The count restarts for each new row.
                currentLengthParsed = 0
            }
            subList.add(elem)
            currentLengthParsed += elem.text.length
        }
    }
    // This adds the last, still-open row. Empty input produces an empty list.
    if (subList.size > 0) {
        list.add(subList)
    }
    return list.toList()
}
