/*
 * Draws a circular score gauge for a recommendation banner. A Canvas paints a gradient ring and a
 * small bordered dot whose place on the ring reflects the score as a fraction of the total. A
 * column in the middle shows the score text and a severity label. Score and total are read from
 * assessmentDetails first, then from assessment. The dot's angle is computed in degrees and turned
 * into a point by getPointOnCircle, which relies on the private toRadians helper.
 */
package ly.blissful.bliss.ui.main.home.modules.banner

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.HealthAssessmentHelper
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.anxietyScoreOnBannerGradient

@Composable
fun AnxietyScoreCircleView(recommendationData: RecommendationData) {
    // Falls back to 0 when neither source has a score.
    val anxietyScore = recommendationData.assessmentDetails?.assessmentScore
        ?: recommendationData.assessment.assessmentScore ?: 0

    // Score used only for positioning the indicator, slightly corrected for some values
    val adjustedScore = when (anxietyScore) {
        21 -> 20
        27 -> 26
        else -> anxietyScore
    }

    // Falls back to 1 when neither source has a total, so the angle division below still has a
    // nonzero divisor in that case.
    val anxietyScoreOutOf =
        recommendationData.assessmentDetails?.assessmentForm?.totalScore
            ?: recommendationData.assessment.totalScore ?: 1

    // A severity is computed only when assessmentDetails carries a form type. That type becomes an
    // emotion type, which is passed with the raw score to getDepressionOrAnxietySeverity. Only the
    // pair's first element is displayed.
    val anxietySeverityResult =
        recommendationData
            .assessmentDetails
            ?.assessmentForm
            ?.type
            ?.let {
                HealthAssessmentHelper.run { it.getEmotionType() }
            }
            ?.let {
                HealthAssessmentHelper.run { anxietyScore.getDepressionOrAnxietySeverity(
                    it
                ) }
            }

    val startAngleFromZero = -30f // Starting angle of the indicator
    // Each point of score moves the dot 360/total degrees clockwise on screen, because
    // getPointOnCircle treats smaller angles as clockwise. For example, score 10 of 40 gives -30 -
    // 90 = -120, and after the +20 below the dot sits at -100, just left of bottom centre.
    val smallCircleRotationAngle = startAngleFromZero - (adjustedScore * 360f / anxietyScoreOutOf)

    val overallSize = 110f // Overall size of the circle

    Box(
        modifier = Modifier.size(overallSize.dp),
        contentAlignment = Alignment.Center
    ) {
        val startAngle = -5f
        val endAngle = 355f

        Canvas(modifier = Modifier
            .size(overallSize.dp)
            .padding(8.dp)) {
            val strokeWidth = 3.dp.toPx()
            // The dot is placed on this same radius, so it rides on the ring. Its 5dp outer radius
            // fits inside the 8dp padding.
            val radius = size.minDimension / 2

            // Path for circular gradient arc
            val gradientArcStartAngle = startAngle + 20f
            // The arc starts 15 degrees clockwise from three o'clock and sweeps 331.2 degrees,
            // leaving a gap near three o'clock. A score of 0 or a full score both land the dot in
            // that gap: -30 + 20 = -10, and -390 + 20 = -370.
            val gradientArcSweepAngle = (endAngle - startAngle) * 0.92f

            //draw the gradient line
            val gradientColors = anxietyScoreOnBannerGradient
            val path = Path().apply {
                addArc(
                    oval = Rect(
                        offset = Offset(x = center.x - radius, y = center.y - radius),
                        size = Size(width = radius * 2, height = radius * 2)
                    ),
                    startAngleDegrees = gradientArcStartAngle,
                    sweepAngleDegrees = gradientArcSweepAngle
                )
            }
            drawPath(
                path = path,
                brush = gradientColors,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            )

            //draw the circle with border
            val smallCircleCentre = center //position (center coordinates)
            val angle = smallCircleRotationAngle + 20f   //position (angle)
            val smallerCircleRadius = radius //position (radius)
            val smallPoint: Offset = getPointOnCircle(
                smallCircleCentre,
                smallerCircleRadius,
                angle
            )
        // Draw order matters here: the white circle painted over the gray one leaves a 1.6dp gray
        // border.
        drawCircle(color = UrbanHealthColors.gray1, radius = 5.dp.toPx(), center = smallPoint)
        drawCircle(color = Color.White, radius = 3.4.dp.toPx(), center = smallPoint)
        }

        // Middle text
        Column(modifier = Modifier.padding(top = 2.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = "${anxietyScore}/${anxietyScoreOutOf}",
                style = UrbanHealthTypography.xLargeSemibold.copy(
                    color = UrbanHealthColors.gray15
                )
            )

           Text(
               text = anxietySeverityResult?.first.toString(),
               style = UrbanHealthTypography.tinyBold.copy(
                   color = UrbanHealthColors.gray11
               ),
               textAlign = TextAlign.Center
           )
        }
    }
}

// Function to calculate a point on the circle given an angle
private fun getPointOnCircle(center: Offset, radius: Float, angle: Float): Offset {
    val x = center.x + cos(angle.toRadians()).toFloat() * radius
    // Screen y grows downward, so subtracting the sine makes positive angles turn
    // counterclockwise. This is the opposite of Compose's arc angles.
    val y = center.y - radius * sin(angle.toRadians()).toFloat()
    return Offset(x, y)
}

// Convert degrees to radians
private fun Float.toRadians(): Double {
    return Math.toRadians(this.toDouble())
}
