/*
 * Defines a fixed palette of opaque Compose colours in one singleton. Most colours are grouped
 * into hue ramps, numbered from darkest at 1 to lightest at the highest number, alongside a black
 * and a white. Screens read the entries directly. The aliases at the end expose some of the same
 * values under other names, so changing a ramp entry also changes every alias that reads it.
 */
package ly.blissful.bliss.ui.oasis

import androidx.compose.ui.graphics.Color

/**
 * Each Color(r, g, b) takes three channels from 0 to 255 and leaves alpha at its default of fully
 * opaque. The values are built once, when the object is first accessed, and every caller shares
 * them.
 */
object UrbanHealthColors {
    val green1 = Color(0, 61, 21)
    val green2 = Color(0, 82, 29)
    val green3 = Color(0, 112, 40)
    val green4 = Color(0, 143, 50)
    val green5 = Color(29, 185, 84)
    val green6 = Color(32, 203, 92)
    val green7 = Color(44, 221, 128)
    val green8 = Color(88, 228, 155)
    val green9 = Color(132, 235, 181)
    val green10 = Color(202, 246, 223)
    val green11 = Color(238, 252, 244)
    val black0 = Color(0, 0, 0)
    /**
     * black0 and white100 bound the gray ramp. Each grayN is N × 15.3 rounded to the nearest whole
     * number, so gray8 is 122.4, stored as 122, and gray16 is 244.8, stored as 245.
     */
    val gray1 = Color(15, 15, 15)
    val gray2 = Color(31, 31, 31)
    val gray3 = Color(46, 46, 46)
    val gray4 = Color(61, 61, 61)
    val gray5 = Color(77, 77, 77)
    val gray6 = Color(92, 92, 92)
    val gray7 = Color(107, 107, 107)
    val gray8 = Color(122, 122, 122)
    val gray9 = Color(138, 138, 138)
    val gray10 = Color(153, 153, 153)
    val gray11 = Color(168, 168, 168)
    val gray12 = Color(184, 184, 184)
    val gray13 = Color(199, 199, 199)
    val gray14 = Color(214, 214, 214)
    val gray15 = Color(230, 230, 230)
    val gray16 = Color(245, 245, 245)
    val white100 = Color(255, 255, 255)
    /**
     * The ramps differ in length: purple and red stop at 10, yellow and green run to 11, and the
     * others run to 12. The same number in two hues therefore need not mark the same lightness,
     * and a colour cannot be swapped for another hue just by keeping its number.
     */
    val purple1 = Color(26, 0, 77)
    val purple2 = Color(34, 0, 102)
    val purple3 = Color(51, 0, 153)
    val purple4 = Color(75, 0, 204)
    val purple5 = Color(102, 26, 255)
    val purple6 = Color(126, 51, 255)
    val purple7 = Color(158, 102, 255)
    val purple8 = Color(197, 153, 255)
    val purple9 = Color(231, 204, 255)
    val purple10 = Color(246, 229, 255)
    val yellow1 = Color(71, 65, 0)
    val yellow2 = Color(102, 93, 0)
    val yellow3 = Color(133, 122, 0)
    val yellow4 = Color(163, 150, 0)
    val yellow5 = Color(194, 178, 0)
    val yellow6 = Color(224, 206, 0)
    val yellow7 = Color(250, 229, 0)
    val yellow8 = Color(255, 239, 61)
    val yellow9 = Color(255, 243, 112)
    val yellow10 = Color(255, 248, 173)
    val yellow11 = Color(255, 252, 214)
    val orange1 = Color(143, 50, 0)
    val orange2 = Color(194, 68, 0)
    val orange3 = Color(230, 81, 0)
    val orange4 = Color(239, 108, 0)
    val orange5 = Color(245, 124, 0)
    val orange6 = Color(251, 140, 0)
    val orange7 = Color(255, 152, 0)
    val orange8 = Color(255, 167, 38)
    val orange9 = Color(255, 183, 77)
    val orange10 = Color(255, 204, 128)
    val orange11 = Color(255, 224, 178)
    val orange12 = Color(255, 243, 224)
    val red1 = Color(123, 3, 0)
    val red2 = Color(163, 0, 14)
    val red3 = Color(204, 3, 0)
    val red4 = Color(245, 4, 0)
    val red5 = Color(255, 51, 46)
    val red6 = Color(255, 84, 82)
    val red7 = Color(255, 115, 112)
    val red8 = Color(255, 153, 153)
    val red9 = Color(255, 189, 189)
    val red10 = Color(255, 214, 214)
    val magenta1 = Color(92, 0, 72)
    val magenta2 = Color(122, 0, 95)
    val magenta3 = Color(153, 0, 119)
    val magenta4 = Color(194, 0, 151)
    val magenta5 = Color(224, 0, 175)
    val magenta6 = Color(255, 31, 206)
    val magenta7 = Color(255, 31, 206)
    val magenta8 = Color(255, 112, 226)
    val magenta9 = Color(255, 153, 235)
    val magenta10 = Color(255, 184, 241)
    val magenta11 = Color(255, 214, 247)
    val magenta12 = Color(255, 235, 251)
    val cyan1 = Color(0, 41, 41)
    val cyan2 = Color(0, 61, 61)
    val cyan3 = Color(0, 92, 92)
    val cyan4 = Color(0, 122, 122)
    val cyan5 = Color(0, 143, 143)
    val cyan6 = Color(0, 184, 184)
    val cyan7 = Color(0, 224, 224)
    val cyan8 = Color(51, 255, 255)
    val cyan9 = Color(112, 255, 255)
    val cyan10 = Color(173, 255, 255)
    val cyan11 = Color(214, 255, 255)
    val cyan12 = Color(235, 255, 255)
    val lime1 = Color(42, 61, 0)
    val lime2 = Color(55, 82, 0)
    val lime3 = Color(83, 122, 0)
    val lime4 = Color(97, 143, 0)
    val lime5 = Color(125, 184, 0)
    val lime6 = Color(159, 235, 0)
    val lime7 = Color(172, 255, 0)
    val lime8 = Color(193, 255, 61)
    val lime9 = Color(209, 255, 112)
    val lime10 = Color(229, 255, 173)
    val lime11 = Color(243, 255, 214)
    val lime12 = Color(248, 255, 235)
    val blue1 = Color(0, 33, 82)
    val blue2 = Color(0, 49, 122)
    val blue3 = Color(0, 65, 163)
    val blue4 = Color(0, 86, 214)
    /**
     * blue5 is the one step of this ramp with a full blue channel and no red. blue100 below copies
     * it, so editing this entry also changes that value.
     */
    val blue5 = Color(0, 102, 255)
    val blue6 = Color(41, 127, 255)
    val blue7 = Color(82, 151, 255)
    val blue8 = Color(122, 175, 255)
    val blue9 = Color(153, 194, 255)
    val blue10 = Color(184, 212, 255)
    val blue11 = Color(214, 231, 255)
    val blue12 = Color(234, 242, 255)

    // Capitalised names some screens use for the colours above, reading the same values. Their
    // getters are renamed, as getGray1 would clash on the JVM with the one for gray1.
    @get:JvmName("getGray1Capitalised") val Gray1 get() = gray1
    @get:JvmName("getGray2Capitalised") val Gray2 get() = gray2
    @get:JvmName("getGray3Capitalised") val Gray3 get() = gray3
    @get:JvmName("getGray11Capitalised") val Gray11 get() = gray11
    @get:JvmName("getGray13Capitalised") val Gray13 get() = gray13
    @get:JvmName("getGray14Capitalised") val Gray14 get() = gray14
    @get:JvmName("getGreen7Capitalised") val Green7 get() = green7
    // gray1 under the name of its compiled getter (getGray1-0d7_KjU), as one screen calls it.
    val gray1_0d7 get() = gray1

    /**
     * Text colours of the chat bubbles: black100 is the text on the dark gray2 bubble, so it is the
     * light end of the gray ramp, and blue100 is the text on the white100 bubble, so it is the full
     * blue5, dark enough to read on white.
     */
    val black100 = white100
    /**
     * black100 and blue100 are stored vals copied when the object is set up, not getters.
     * Properties are initialised in declaration order, so white100 and blue5 must stay declared
     * above them. Moved below, these copies would read the fields before they are set.
     */
    val blue100 = blue5
}
