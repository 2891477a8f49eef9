/*
 * Shows a progress ring that keeps sweeping while a loading flag is set and switches to a
 * completion image once an auth flag turns true. One launched effect drives both: it writes a
 * remembered progress counter from a background loop, and the composition redraws the ring from
 * that counter. After the loop ends, the effect calls onComplete only if auth succeeded.
 */
package ly.blissful.bliss.ui.commons.composables.loading

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.AssessmentScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun CompleteCircleAnimation(
    modifier: Modifier = Modifier,
    loading : MutableState<Boolean> = mutableStateOf(true),
    centerText : String = "Loading ...",
    isAuthSuccessful : MutableState<Boolean> = mutableStateOf(false),
    onComplete: () -> Unit = {}
) {
    val coroutineScope = rememberCoroutineScope()
    // Remembered across recompositions; it holds the step reached in the current sweep.
    val progress = remember {
        mutableStateOf(0)
    }
    // Ring fill is progress / max, so step 750 draws half a circle; each sweep lasts at least
    // about 1.5 seconds because every step waits one millisecond.
    val max = 1500
    // The key is a constant, so the effect starts once when this enters composition and is
    // cancelled when it leaves, not when the arguments change.
    LaunchedEffect(AssessmentScreen.IntegrateHealthScreen.route) {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                // Keep cycling the progress ring until loading stops or auth succeeds
                while (loading.value) {
                    // Auth is checked only between sweeps, so a success partway through still lets
                    // the current sweep finish first.
                    if(isAuthSuccessful.value){
                        break
                    }
                    for (i in 1..max + 1) {
                        delay(1)
                        progress.value = i

                        if (i == max - 1) {
                            progress.value = 1
                        }
                    }
                }
            }
        }.join()
        // Because of join, this runs only after the loop ends; if loading stops without auth,
        // onComplete is never called.
        if (isAuthSuccessful.value) {
            delay(3000)
            onComplete()
        }
    }
    // Runs on every recomposition, and each progress write triggers one.
    Log.d("CompleteCircleAnimation", "progress: ${progress.value}")

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The image replaces the ring as soon as auth succeeds and stays during the three-second
        // wait.
        if (!isAuthSuccessful.value) {
            CircularProgressIndicator(
                progress = progress.value.toFloat() / max,
                modifier = Modifier.size(180.dp),
                color = UrbanHealthColors.green6,
                strokeWidth = 8.dp
            )
        } else {
            Image(painter = painterResource(id = R.drawable.ic_complete_big), contentDescription = "complete", modifier = Modifier.size(
                180.dp
            ))
        }
        Text(
            text = centerText,
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.h7Bold
        )
    }
}
