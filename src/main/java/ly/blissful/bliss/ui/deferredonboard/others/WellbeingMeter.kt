/*
 * Draws an animated semicircular wellbeing gauge. WellbeingMeter keeps a remembered counter that a
 * launched effect steps from 1 up to the given score. Each step recomposes both the large number
 * and GaugeUI, which turns the counter's angle into a rotation of a dot along a red, yellow and
 * green ring over the top half. The 0 and 100 labels and the number are laid over the same 200dp
 * box.
 */
package ly.blissful.bliss.ui.deferredonboard.others

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ly.blissful.bliss.ui.deferredonboard.common.OnboardScreen
import ly.blissful.bliss.ui.theme.ColorLabel3
import ly.blissful.bliss.ui.theme.DarkBackgroundColor
import ly.blissful.bliss.ui.theme.LatoFamily
import ly.blissful.bliss.ui.theme.WellbeingMeterGreen
import ly.blissful.bliss.ui.theme.WellbeingMeterRed
import ly.blissful.bliss.ui.theme.WellbeingMeterYellow
import ly.blissful.bliss.ui.theme.WellbeingProgressIndicatorColor

/**
 * Angle is in degrees clockwise from the ring's left end: 0 puts the dot at the left, 90 at the
 * top and 180 at the right.
 */
@Composable private fun GaugeUI(
    angle: Float,
    modifier: Modifier = Modifier
) {
    Canvas(
        modifier = modifier.size(180.dp)
    ) {
        // The arcs fill the 180dp canvas, so their radius is 90dp. Compose measures angles
        // clockwise from 3 o'clock, so 180 to 360 is the top half. The slices cover 180-238,
        // 240-300 and 302-360, leaving 2-degree gaps between the colors.
        drawArc(
            color = WellbeingMeterRed,
            startAngle = 180f,
            sweepAngle = 58f, // 58/180*100% = 32.22%
            useCenter = true
        )
        drawArc(
            color = WellbeingMeterYellow,
            startAngle = 240f,
            sweepAngle = 60f, // 60/180*100% = 33.33%
            useCenter = true
        )
        drawArc(
            color = WellbeingMeterGreen,
            startAngle = 302f,
            sweepAngle = 58f, // 58/180*100% = 32.22%
            useCenter = true
        )
        // An 86dp disc in the background color, painted over the filled slices, leaves them
        // showing as a 4dp ring (90 minus 86).
        drawCircle(
            color = DarkBackgroundColor,
            radius = 86.dp.toPx(),
            center = Offset(size.width / 2, size.height / 2)
        )

        // rotate pivots on the canvas center by default, so the dot placed at the middle of the
        // left edge travels along the ring as angle grows.
        withTransform(
            {
                rotate(
                    degrees = angle
                )
            }
        ) {
            // Two stacked circles give a 9dp colored dot with a 5dp white core.
            drawCircle(
                color = WellbeingProgressIndicatorColor,
                radius = 9.dp.toPx(),
                center = Offset(0f, size.height / 2)
            )
            drawCircle(
                color = Color.White,
                radius = 5.dp.toPx(),
                center = Offset(0f, size.height / 2)
            )
        }
    }
}

@Composable fun WellbeingMeter(
    modifier: Modifier = Modifier,
    wellbeingScore: Int = 10
) {
    // Starts at 1, so the dot and number begin just past the left end before the count runs.
    val value = remember { mutableStateOf(1) }
    // A score of 50 gives 90 degrees, the top of the ring.
    val angle = (180f * value.value) / 100 // mapping a 0..100 score to 0..180 degrees

    // just for animation
    val scope = rememberCoroutineScope()
    // The key is a constant, so the count runs once when the meter enters composition and does not
    // restart if wellbeingScore later changes. Each step waits 20ms, so a score of 10 takes about
    // 200ms. A score below 1 gives an empty range, and value stays 1.
    LaunchedEffect(key1 = OnboardScreen.ShowWellbeingScore.name) {
        scope.launch {
            withContext(Dispatchers.IO) {
                for (i in 1..wellbeingScore) {
                    delay(20)
                    value.value = i
                }
            }
        }
    }

    Box(
        modifier = modifier
            .size(200.dp),
        contentAlignment = Alignment.TopStart
    ) {

        GaugeUI(
            angle = angle,
            modifier = Modifier.align(Alignment.Center)
        )

        // Center alignment plus a 30dp top padding puts the 0 and 100 labels just below the center
        // line, near the ring's two ends.
        Row(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.Center)
            .padding(start = 8.dp, top = 30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text("0", color = ColorLabel3)
            Spacer(modifier = Modifier.weight(1f))
            Text("100", color = ColorLabel3)
        }

        Column(modifier = Modifier
            .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weights split the Column's spare height, 0.3 above the number and 0.4 below it,
            // so the number sits inside the arc.
            Spacer(modifier = Modifier.weight(0.3f))
            Text(
                text = value.value.toString(),
                color = Color.White,
                fontSize = 40.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = LatoFamily,
            )
            Spacer(modifier = Modifier.weight(0.1f))
            Spacer(modifier = Modifier.weight(0.3f))
        }

    }
}
