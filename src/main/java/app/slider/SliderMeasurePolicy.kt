package app.slider

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset
import app.coroutines.MeasureKeys
import app.coroutines.SliderPart
import app.coroutines.SliderState
import app.layout.PlacementBlock
import kotlin.math.roundToInt

/**
 * Lays out a slider's parts. Kind 0 takes the full incoming maximum size and hands placement to a
 * block. Any other kind treats target as a SliderState and places a track and a thumb along the
 * state's orientation.
 */
class SliderMeasurePolicy(
    val target: Any,
    val kind: Int,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Kind 0 fills the incoming constraints and leaves placement to its block.
        if (kind == 0) {
            return layout(
                constraints.maxWidth,
                constraints.maxHeight,
                emptyMap(),
                PlacementBlock(measurables, 29, this@SliderMeasurePolicy),
            )
        }

        // Any kind other than 0 requires target to be a SliderState; any other type throws here.
        val state = target as SliderState

        // The thumb is measured first because the track's constraints subtract the thumb's size.
        // The first call throws if no child carries the matching layoutId.
        val thumbPlaceable =
            measurables
                .first { it.layoutId == SliderPart.THUMB }
                .measure(constraints)

        val trackPlaceable =
            measurables
                .first { it.layoutId == SliderPart.TRACK }
                .measure(
                    if (state.orientation == Orientation.Vertical) {
                        // The track loses one thumb length along the main axis, so half a thumb
                        // can hang past each end. Offset keeps bounds at zero or more. Dropping
                        // the cross-axis minimum lets the track be thinner than the slider.
                        constraints.offset(vertical = -thumbPlaceable.height).copy(minWidth = 0)
                    } else {
                        constraints.offset(horizontal = -thumbPlaceable.width).copy(minHeight = 0)
                    },
                )

        val currentFraction = state.valueFraction
        val minBoundaryFraction = state.tickFractions.firstOrNull()
        val maxBoundaryFraction = state.tickFractions.lastOrNull()

        // Exact float equality with the first and last tick fractions; with no ticks both are
        // null, so the value is never at a boundary.
        val isAtBoundary = currentFraction == minBoundaryFraction || currentFraction == maxBoundaryFraction
        val hasDiscreteSteps = state.steps > 0 && !isAtBoundary

        // Inset at both track ends, reported by the track through an alignment line.
        val thumbRadiusPx = trackPlaceable[MeasureKeys.thumbRadiusLine].let { if (it != Int.MIN_VALUE) it else 0 }

        val width: Int
        val height: Int
        val trackX: Int
        val trackY: Int
        val thumbX: Int
        val thumbY: Int

        when (state.orientation) {
            Orientation.Vertical -> {
                width = maxOf(trackPlaceable.width, thumbPlaceable.width)
                height = thumbPlaceable.height + trackPlaceable.height
                trackX = (width - trackPlaceable.width) / 2
                // Offsetting the track by half a thumb puts the thumb's centre on the track point
                // at thumbPosition.
                trackY = thumbPlaceable.height / 2
                thumbX = (width - thumbPlaceable.width) / 2

                // With steps, the value maps inside the radius inset: height 200, radius 10,
                // fraction 0.5 gives 90 + 10 = 100, and fraction 0 gives 10. Otherwise it spans 0
                // to 200.
                val thumbPosition =
                    if (hasDiscreteSteps) {
                        ((trackPlaceable.height - thumbRadiusPx * 2) * currentFraction).roundToInt() +
                            thumbRadiusPx
                    } else {
                        (trackPlaceable.height * currentFraction).roundToInt()
                    }

                thumbY =
                    if (state.reverseDirection) {
                        // Reversed, fraction 0 puts the thumb at the bottom: 200 - 0 = 200.
                        trackPlaceable.height - thumbPosition
                    } else {
                        thumbPosition
                    }
            }

            else -> {
                width = thumbPlaceable.width + trackPlaceable.width
                height = maxOf(trackPlaceable.height, thumbPlaceable.height)
                trackX = thumbPlaceable.width / 2
                trackY = (height - trackPlaceable.height) / 2

                thumbX =
                    if (hasDiscreteSteps) {
                        ((trackPlaceable.width - thumbRadiusPx * 2) * currentFraction).roundToInt() +
                            thumbRadiusPx
                    } else {
                        (trackPlaceable.width * currentFraction).roundToInt()
                    }

                thumbY = (height - thumbPlaceable.height) / 2
            }
        }

        // The measured size is written into the state, so readers of the state see the final
        // slider size.
        state.totalWidth.intValue = width
        state.totalHeight.intValue = height

        return layout(width, height, emptyMap()) {
            // placeRelative mirrors x in right-to-left layouts, which handles horizontal
            // direction.
            trackPlaceable.placeRelative(trackX, trackY)

            thumbPlaceable.placeRelative(thumbX, thumbY)
        }
    }
}
