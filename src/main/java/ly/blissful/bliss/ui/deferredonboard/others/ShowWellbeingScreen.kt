/*
 * Shows the onboarding well-being result. ShowWellbeingScreen waits for the view model's
 * onboarding answer stream to emit, then hands the answer and the view model's calculationComplete
 * flag to ShowWellbeingUI. ShowWellbeingUI builds a demographic phrase from userDetails. While the
 * flag is false it shows CalculatingScore with a progress ring, and otherwise it shows
 * ShowWellbeingInfo with the score band, meter, projection graph and a Continue button. The
 * Continue button logs the onboarding-complete event and then calls the caller's onNextClicked,
 * while HowToBetterScore, BetterScoreHints and PointsView are fixed layouts of icons and texts.
 */
package ly.blissful.bliss.ui.deferredonboard.others

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import kotlinx.coroutines.launch

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logOnboardingCompleteEvent
import ly.blissful.bliss.api.dataModals.OnboardingAnswer
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.deferredonboard.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.deferredonboard.common.OnboardScreen
import ly.blissful.bliss.ui.theme.CTAButtonTextColor
import ly.blissful.bliss.ui.theme.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.theme.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.theme.UnselectedRadioButtonBg as unselectedRadioButtonBg
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography

@Composable
fun ShowWellbeingScreen(
  onboardViewModel: DeferredOnboardControllerViewModel = viewModel(),
  actions: ShowWellbeingScreenActions
) {
  val onboardingAnswerBS = onboardViewModel.onboardingAnswerBS
  // The value starts as null, so nothing below is drawn until onboardingAnswerBS emits, and each
  // later emission recomposes the screen with the new answer.
  val onboardingAnswer by onboardingAnswerBS.subscribeAsState(initial = null)

  onboardingAnswer?.let {
    ShowWellbeingUI(
      calculationComplete = onboardViewModel.calculationComplete,
      onboardAnswers = it,
      actions = actions
    )
  }
}

/**
 * With all defaults the flag is true, so the result view renders at once for a fresh
 * OnboardingAnswer and a no-op action, without needing a view model.
 */
@Composable
fun ShowWellbeingUI(
  calculationComplete: MutableState<Boolean> = mutableStateOf(true),
  onboardAnswers: OnboardingAnswer = OnboardingAnswer(),
  actions: ShowWellbeingScreenActions = object: ShowWellbeingScreenActions {
    override fun onNextClicked() {}
  }
) {
  // Age matches only the exact decade values listed, so any other value, including 60, falls to
  // "60 and above". The gender part is then put in front. For example, "Female" with age 30 gives
  // "females who are in their 30s", while "Other" in any letter case gives "users who are in their
  // 30s".
  val demographyText = when(userDetails.age) {
    10L -> "under 20"
    20L -> "in their 20s"
    30L -> "in their 30s"
    40L -> "in their 40s"
    50L -> "in their 50s"
    else -> "60 and above"
  }.let {
    (if (userDetails.gender.equals("other", ignoreCase = true)) "users who are" else "${userDetails.gender.lowercase()}s who are" )+ " $it"
  }

  BackHandler()

  // Reading the MutableState here makes this composable recompose and swap to the result view as
  // soon as the flag turns true. The same state object is passed down to CalculatingScore, which
  // hands it to animateScore as stateChange.
  if (!calculationComplete.value) {
    Box(modifier = Modifier.fillMaxSize()) {
      CalculatingScore(state = calculationComplete, modifier = Modifier.align(Alignment.Center))
    }
  } else {
    // The score is converted with toInt before banding, so ShowWellbeingInfo only ever compares
    // whole numbers.
    ShowWellbeingInfo(
      wellbeingScore = onboardAnswers.wellBeingScore.toInt(),
      demographyText = demographyText,
      actions = actions
    )
  }
}

@Composable
private fun ShowWellbeingInfo(
  wellbeingScore: Int,
  demographyText: String,
  actions: ShowWellbeingScreenActions
) {
  // The bands are: up to 40, negatives included, gives "low!"; 41 to 70 gives "average!"; anything
  // above 70 gives "good!". For example, 40 is low, 41 is average and 71 is good.
  val scoreText = when {
    wellbeingScore <= 40 -> "low!"
    wellbeingScore in (41..70) -> "average!"
    else -> "good!"
  }

  // The outer Column splits the height: the inner Column takes all space left over through
  // weight(1f) and scrolls, so the Continue button below stays pinned at the bottom.
  Column(modifier = Modifier.fillMaxSize()) {
    Column(
      modifier = Modifier
        .weight(1f)
        .fillMaxWidth()
        .verticalScroll(rememberScrollState())
    ) {
      Text(
        text = "Your well-being score is $scoreText",
        modifier = Modifier
          .fillMaxWidth()
          .padding(24.dp),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = UrbanYogiTypography.headline
      )

      // The meter row and the caption share one Box, so the caption aligned to BottomCenter is
      // drawn over the lower edge of the meter rather than under it. The Box takes its height from
      // the taller child.
      Box(
        modifier = Modifier
          .fillMaxWidth()
      ) {
        Row(
          verticalAlignment = Alignment.Top
        ) {
          // Equal-weight spacers on both sides center the meter horizontally at its own width.
          Spacer(Modifier.weight(1f))
          WellbeingMeter(wellbeingScore = wellbeingScore)
          Spacer(Modifier.weight(1f))
        }
        Text(
          text = "Well-being score is a measure of your stress, anxiety and sleep quality",
          modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(start = 60.dp, end = 60.dp),
          color = colorLabel2,
          textAlign = TextAlign.Center,
          style = UrbanYogiTypography.subHeadline
        )
      }
      Text(
        text = "We are here for you",
        modifier = Modifier
          .align(Alignment.CenterHorizontally)
          .padding(top = 50.dp),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = UrbanYogiTypography.para1
      )
      Text(
        text = "Urban Health helps you release stress, reduce anxiety and sleep better, " +
            "thereby bettering your score gradually.",
        modifier = Modifier
          .align(Alignment.CenterHorizontally)
          .padding(start = 50.dp, top = 24.dp, end = 50.dp)
          .width(300.dp),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = UrbanYogiTypography.para3
      )
      // The arguments are positional: the modifier first, then the phrase built in
      // ShowWellbeingUI.
      ProjectionGraph(
        Modifier
          .fillMaxWidth(),
        demographyText
      )

    }

    // The event is logged before onNextClicked, so it is recorded before control passes to the
    // caller.
    CTAButton(
      modifier = Modifier
        .padding(horizontal = 24.dp, vertical = 42.dp),
      title = "Continue",
      onClick = {
        logOnboardingCompleteEvent()
        actions.onNextClicked()
      },
      textColor = CTAButtonTextColor,
      bgColor = Color.White
    )
  }
}

/**
 * Draws a 180dp ring whose fill is progress divided by 1500. Progress starts at 0 and fills the
 * ring at 1500, the same number given to animateScore as timeInMillis; for example, 750 fills
 * half. The effect key is a constant enum name, so the animation launches once when this
 * composable enters composition and not again on recomposition.
 */
@Composable
private fun CalculatingScore(
  state: MutableState<Boolean>,
  modifier: Modifier
) {
  val scope = rememberCoroutineScope()
  // Remembered so the counted value survives the recompositions that each update to it causes.
  val progress = remember { mutableStateOf(0) }

  LaunchedEffect(OnboardScreen.SettingUpAccount.name) {
    // Launched in the scope from rememberCoroutineScope, so it is cancelled when CalculatingScore
    // leaves composition.
    scope.launch {
      animateScore(timeInMillis = 1500, state = progress, stateChange = state)
    }
  }
  Box(modifier.size(180.dp)) {
    CircularProgressIndicator(
      progress = progress.value.toFloat() / 1500,
      modifier = modifier
        .align(Alignment.Center)
        .size(180.dp),
      color = colorBlue4,
      strokeWidth = 8.dp
    )
    // Centered on top of the ring and limited to 140dp, so the text wraps inside the 180dp circle.
    Text(
      text = "Calculating your wellbeing score..",
      modifier = Modifier
        .align(Alignment.Center)
        .width(140.dp),
      color = Color.White,
      textAlign = TextAlign.Center,
      style = UrbanYogiTypography.para2
    )
  }
}

/**
 * Stacks three hint cards in a fixed order; the first has 40dp top padding and the other two 16dp.
 */
@Composable
private fun HowToBetterScore(
  modifier: Modifier = Modifier
) {
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    BetterScoreHints(
      icon = R.drawable.ic_headphones,
      text1 = "Listen to daily mindfulness & sleep sessions",
      text2 = "We curate unique plan for you daily to help you relax through the day and sleep better at night",
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 40.dp)
    )

    BetterScoreHints(
      icon = R.drawable.ic_chatting,
      text1 = "Get guidance from coaches",
      text2 = "Feeling low? Chat with coach. Our Coaches are always there to help you out",
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 16.dp)
    )

    BetterScoreHints(
      icon = R.drawable.ic_ph_chalkboard_teacher_light,
      text1 = "Courses from experts",
      text2 = "Access courses on relaxing, overcoming depression, sleep & more to transform yourself",
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 16.dp)
    )
  }
}

/**
 * Padding comes before clip and background in the chain, so the 24dp side margins stay outside the
 * rounded 6dp card and only the inner area is tinted. The icon reuses text1 as its content
 * description.
 */
@Composable
private fun BetterScoreHints(
  @DrawableRes icon: Int,
  text1: String,
  text2: String,
  modifier: Modifier = Modifier
) {
  Row(
    modifier = modifier
      .padding(horizontal = 24.dp)
      .clip(RoundedCornerShape(6.dp))
      .background(unselectedRadioButtonBg),
    verticalAlignment = Alignment.Top
  ) {
    Image(
      painter = painterResource(id = icon),
      modifier = Modifier
        .padding(start = 8.dp, top = 14.dp, end = 8.dp)
        .size(24.dp),
      contentDescription = text1
    )
    // Title and body stack to the right of the icon. Only the body has bottom padding, which sets
    // the card's lower margin.
    Column {
      Text(
        text = text1,
        modifier = Modifier.padding(start = 4.dp, top = 16.dp, end = 24.dp),
        style = UrbanYogiTypography.subHeadline,
        color = Color.White
      )
      Text(
        text = text2,
        modifier = Modifier.padding(start = 4.dp, top = 4.dp, end = 24.dp, bottom = 24.dp),
        style = UrbanYogiTypography.subHeadline,
        color = colorLabel2
      )
    }
  }
}

/**
 * Emits a heading and four check-icon rows straight into the caller's layout with no container of
 * its own, so the caller decides how they are arranged.
 */
@Composable
private fun PointsView(modifier: Modifier = Modifier) {
  Text(
    text = "Changes you will see in just 7 days",
    modifier = Modifier.padding(start = 24.dp, top = 30.dp, end = 24.dp),
    color = Color.White,
    style = UrbanYogiTypography.headline
  )
  // Every row uses the same blue check icon with 16dp on each side, so the texts line up at one
  // indent.
  Row(
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier.padding(start = 24.dp, top = 20.dp, end = 24.dp)
  ) {
    Image(
      painter = painterResource(id = R.drawable.ic_done_blue),
      modifier = Modifier.padding(horizontal = 16.dp),
      contentDescription = "Point 1"
    )
    Text(
      text = "You feel more calm & relaxed",
      color = colorLabel2,
      style = UrbanYogiTypography.subHeadline
    )
  }
  Row(
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier.padding(start = 24.dp, top = 14.dp, end = 24.dp)
  ) {
    Image(
      painter = painterResource(id = R.drawable.ic_done_blue),
      modifier = Modifier.padding(horizontal = 16.dp),
      contentDescription = "Point 1"
    )
    Text(
      text = "You sleep soundly",
      color = colorLabel2,
      style = UrbanYogiTypography.subHeadline
    )
  }
  Row(
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier.padding(start = 24.dp, top = 14.dp, end = 24.dp)
  ) {
    Image(
      painter = painterResource(id = R.drawable.ic_done_blue),
      modifier = Modifier.padding(horizontal = 16.dp),
      contentDescription = "Point 3"
    )
    Text(
      text = "You find focus & awareness",
      color = colorLabel2,
      style = UrbanYogiTypography.subHeadline
    )
  }
  // Only the last row has bottom padding, which closes the list with 24dp below it.
  Row(
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier.padding(start = 24.dp, top = 14.dp, end = 24.dp, bottom = 24.dp)
  ) {
    Image(
      painter = painterResource(id = R.drawable.ic_done_blue),
      modifier = Modifier.padding(horizontal = 16.dp),
      contentDescription = "Point 4"
    )
    Text(
      text = "Feeling of joy and happiness",
      color = colorLabel2,
      style = UrbanYogiTypography.subHeadline
    )
  }
}
