/*
 * Turns ColorModelUI values into Jetpack Compose colors and brushes. The single-color conversion
 * feeds the list conversion, and the gradient builder passes that list to a Brush. The gradient
 * builder picks start and end points from an integer direction code that it compares against
 * GradientDirection values.
 */
package ly.blissful.bliss.api.dataModals

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Passes only red, green and blue to Compose Color, which then uses its default full alpha, so
 * opacity has no effect here.
 */
fun ColorModelUI.toColorModel():Color {
    return Color(red, green, blue)
}

/**
 * Keeps the input order, so the first entry becomes the gradient's first color; an empty input
 * gives an empty list.
 */
fun List<ColorModelUI>.toColorList():List<Color>{
    val list = mutableListOf<Color>()
    this.forEach { it ->
        list.add(it.toColorModel())
    }
    return list
}

/**
 * Compose reads a Float.POSITIVE_INFINITY coordinate as the far edge of the drawing area. For
 * example, left_to_right runs from (0,0) to (width,0), and topLeft_to_bottomRight runs from (0,0)
 * to (width,height).
 */
fun List<ColorModelUI>.toColorGradient(gradientDirection: Int):Brush{
    if(gradientDirection == GradientDirection.top_to_bottom.value){
        return Brush.linearGradient(toColorList(),Offset(0f,0f),Offset(0f,Float.POSITIVE_INFINITY))
    }else if (gradientDirection == GradientDirection.bottom_to_top.value){
        return Brush.linearGradient(toColorList(),Offset(0f,Float.POSITIVE_INFINITY),Offset(0f,0f))
    }else if (gradientDirection == GradientDirection.left_to_right.value){
        return Brush.linearGradient(toColorList(),Offset(0f,0f),Offset(Float.POSITIVE_INFINITY,0f))
    }else if (gradientDirection == GradientDirection.right_to_left.value){
        return Brush.linearGradient(toColorList(),Offset(Float.POSITIVE_INFINITY,0f),Offset(0f,0f))
    }else if (gradientDirection == GradientDirection.topLeft_to_bottomRight.value){
        return Brush.linearGradient(toColorList(),Offset(0f,0f),Offset(Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY))
    }else if (gradientDirection == GradientDirection.topRight_to_bottomLeft.value){
        return Brush.linearGradient(toColorList(),Offset(Float.POSITIVE_INFINITY,0f),Offset(0f,Float.POSITIVE_INFINITY))
    }else if (gradientDirection == GradientDirection.bottomRight_to_topLeft.value){
        return Brush.linearGradient(toColorList(),Offset(Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY),Offset(0f,0f))
    }else if (gradientDirection == GradientDirection.bottomLeft_to_topRight.value){
        return Brush.linearGradient(toColorList(),Offset(0f,Float.POSITIVE_INFINITY),Offset(Float.POSITIVE_INFINITY,0f))
    }
    // Any code that matches none of the eight directions, such as an unknown value from data,
    // falls through to a plain vertical top-to-bottom gradient.
    return Brush.verticalGradient(toColorList())
}
