/*
 * Defines a fixed set of Compose TextStyle values that screens read by name, held as read-only
 * properties of a single Kotlin object. Each style is built once, and every caller gets the same
 * instance. A screen that needs a variation calls copy() or merge() on a style instead of editing
 * it. The older styles near the top leave color unset, so the surrounding text color applies. The
 * named Regular, Semibold, Bold and ExtraBold groups further down, and the serif groups, set
 * white. Capitalised aliases at the end reuse the instances above, so they depend on declaration
 * order.
 */
package ly.blissful.bliss.ui.oasis

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ly.blissful.bliss.ui.theme.LatoFamily as latoFamily
import ly.blissful.bliss.ui.theme.ProximaNovaFamily as proximaNovaFamily

/**
 * Kotlin runs every property initializer of this object top to bottom, in one pass, on first
 * access. Building all these styles is paid for once, and later reads just return the stored
 * instance.
 */
object UrbanHealthTypography {
  /**
   * 28sp on a 39sp line gives a ratio of about 1.39. headline3 has the same size and weight but a
   * 34sp line, so the two are not interchangeable.
   */
  val display =
      TextStyle(
          fontSize = 28.sp,
          lineHeight = 39.sp,
          fontFamily = latoFamily,
          fontWeight = FontWeight.SemiBold)
  /**
   * letterSpacing is set to 0sp explicitly rather than left unspecified, so merging this over a
   * style with tracking resets the tracking. textAlign Center applies wherever this style is used
   * unless the caller overrides the alignment.
   */
  val display2 =
      TextStyle(
          fontSize = 24.sp,
          lineHeight = 34.sp,
          fontFamily = latoFamily,
          fontWeight = FontWeight.SemiBold,
          letterSpacing = 0.sp,
          textAlign = TextAlign.Center)
  /**
   * Uses proximaNovaFamily at 25sp on 36sp, one sp above display2. It leaves alignment and letter
   * spacing unspecified, so it does not center text the way display2 does.
   */
  val display2_Nova =
      TextStyle(
          fontSize = 25.sp,
          lineHeight = 36.sp,
          fontFamily = proximaNovaFamily,
          fontWeight = FontWeight.SemiBold)
  /**
   * Fields left out of a TextStyle, such as color and letterSpacing here, stay unspecified. They
   * are filled from whatever style this one is merged into.
   */
  val title1 =
      TextStyle(
          fontSize = 20.sp,
          lineHeight = 28.sp,
          fontFamily = latoFamily,
          fontWeight = FontWeight.SemiBold)
  /**
   * Same size, line height, family and weight as para1. They are separate instances, so changing
   * one does not move the other.
   */
  val title2 =
      TextStyle(
          fontSize = 18.sp,
          lineHeight = 25.sp,
          fontFamily = latoFamily,
          fontWeight = FontWeight.Normal)
  /**
   * 16sp on 22sp, the same metrics as para2 and button1. Only the SemiBold weight separates it
   * from para2.
   */
  val title3 =
      TextStyle(
          fontSize = 16.sp,
          lineHeight = 22.sp,
          fontFamily = latoFamily,
          fontWeight = FontWeight.SemiBold)
  /**
   * Shares title2's 18sp size but sits on a tighter 22sp line instead of 25sp, and uses SemiBold
   * rather than Normal.
   */
  val title2_Nova =
      TextStyle(
          fontSize = 18.sp,
          lineHeight = 22.sp,
          fontFamily = proximaNovaFamily,
          fontWeight = FontWeight.SemiBold)
  /**
   * Same metrics as para2 (16sp on 22sp, Normal), with only the family swapped to
   * proximaNovaFamily.
   */
  val para2_Nova =
      TextStyle(
          fontSize = 16.sp,
          lineHeight = 22.sp,
          fontFamily = proximaNovaFamily,
          fontWeight = FontWeight.Normal)
  /**
   * The para ladder steps down by 2sp from 18sp to 8sp, with line heights near 1.4 times the size.
   * For example, para3 is 14sp over 20sp and para6 is 8sp over 12sp.
   */
  val para1 =
      TextStyle(
          fontSize = 18.sp,
          lineHeight = 25.sp,
          fontFamily = latoFamily,
          fontWeight = FontWeight.Normal)
  /**
   * Holds the same values as button2, field for field.
   */
  val para2 =
      TextStyle(
          fontSize = 16.sp,
          lineHeight = 22.sp,
          fontFamily = latoFamily,
          fontWeight = FontWeight.Normal)

  /**
   * Same metrics and weight as subHeadline: 14sp on 20sp, Normal.
   */
  val para3 =
      TextStyle(
          fontSize = 14.sp,
          lineHeight = 20.sp,
          fontFamily = latoFamily,
          fontWeight = FontWeight.Normal)
  /**
   * Identical in every set field to caption1. Para4 at the end of the object refers to this exact
   * instance, while caption1 is a separate one.
   */
  val para4 =
      TextStyle(
          fontSize = 12.sp,
          lineHeight = 17.sp,
          fontFamily = latoFamily,
          fontWeight = FontWeight.Normal)
  /**
   * Identical to caption2 and footnote1 at 10sp on 14sp, Normal.
   */
  val para5 =
      TextStyle(
          fontSize = 10.sp,
          lineHeight = 14.sp,
          fontFamily = latoFamily,
          fontWeight = FontWeight.Normal)
  /**
   * The smallest para step. Like every size here it is in sp, so it scales with the user's
   * font-size setting.
   */
  val para6 =
      TextStyle(
          fontSize = 8.sp,
          lineHeight = 12.sp,
          fontFamily = latoFamily,
          fontWeight = FontWeight.Normal)
  /**
   * No lineHeight is set, so line height stays unspecified and comes from the merged style or the
   * font's own metrics.
   */
  val inputTextField =
      TextStyle(fontSize = 16.sp, fontFamily = latoFamily, fontWeight = FontWeight.Normal)
  /**
   * The label styles likewise set only size, family and weight, leaving line height open to the
   * caller's context.
   */
  val label1 =
      TextStyle(fontSize = 16.sp, fontFamily = latoFamily, fontWeight = FontWeight.SemiBold)
  val label2 = TextStyle(fontSize = 14.sp, fontFamily = latoFamily, fontWeight = FontWeight.Bold)
  /**
   * label3 and label4 share 12sp and differ only in weight, Bold versus Normal.
   */
  val label3 = TextStyle(fontSize = 12.sp, fontFamily = latoFamily, fontWeight = FontWeight.Bold)
  val label4 = TextStyle(fontSize = 12.sp, fontFamily = latoFamily, fontWeight = FontWeight.Normal)
  /**
   * The headline ladder keeps a 34sp line for 32sp, 28sp and 24sp alike, so the ratio widens as
   * the size falls. 34/32 is about 1.06, while 34/24 is about 1.42.
   */
  val headline4 =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 32.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 34.sp)
  val headline3 =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 28.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 34.sp)
  val headline2 =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 24.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 34.sp)
  /**
   * Matches para1 and title2 in size and line height (18sp on 25sp) but is set SemiBold.
   */
  val headline =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 25.sp)
  val subHeadline =
      TextStyle(
          fontFamily = latoFamily, fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp)
  /**
   * Adds 1.5sp of letter spacing between characters, so a label of n characters comes out roughly
   * n × 1.5sp wider than with button3. button3 has the same size and weight but no tracking and a
   * 20sp rather than 18sp line.
   */
  val paywallCTAButton =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 14.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 18.sp,
          letterSpacing = 1.5.sp)
  val button3 =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 14.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 20.sp)
  /**
   * button1 and button2 share 16sp on 22sp and differ only in weight. button2 also equals para2
   * field for field.
   */
  val button1 =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 22.sp)
  val button2 =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 22.sp)
  val caption1 =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 12.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 17.sp)
  val caption2 =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 10.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 14.sp)
  /**
   * Repeats caption2 exactly, so retuning one of them leaves the other unchanged.
   */
  val footnote1 =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 10.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 14.sp)
  /**
   * At 9sp this is the only style in the object with that size.
   */
  val footnote2 =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 9.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 13.sp)
  val emotion =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 32.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 22.sp)
  /**
   * Bold at 42sp, the same size as the h5 group, but with its own line height and no color.
   */
  val welcomeBigText =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 42.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 39.sp)
  // Overline Variation
  val overlineRegular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 10.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 16.sp,
          color = Color.White)
  /**
   * Each style in the named groups from here to the serif groups sets color to Color.White. On a
   * light background the caller must override it, for example with copy(color = ...) or a Text
   * color argument. The styles above leave color unspecified.
   */
  val overlineSemibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 11.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 16.sp,
          color = Color.White)
  val overlineBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 10.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 16.sp,
          color = Color.White)
  /**
   * ExtraBold is weight 800, Bold 700, SemiBold 600, Medium 500 and Normal 400. If a family lacks
   * a face for one of these, Compose font matching picks the closest face available.
   */
  val overlineExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 10.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 16.sp,
          color = Color.White)
  // Extra Tiny Variation
  val extraTinyRegular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 11.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 18.sp,
          color = Color.White)
  /**
   * The extra-tiny group uses 11sp on an 18sp line, a ratio of about 1.64. That is looser than the
   * tiny group's 12sp on 18sp, which is exactly 1.5.
   */
  val extraTinySemibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 11.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 18.sp,
          color = Color.White)
  val extraTinyBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 11.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 18.sp,
          color = Color.White)
  val extraTinyExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 11.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 18.sp,
          color = Color.White)

  // Tiny Variation
  val tinyRegular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 12.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 18.sp,
          color = Color.White)
  /**
   * Within each group, size, line height and color are the same and only fontWeight changes across
   * the four entries. A change to a group's metrics therefore has to be repeated in all four.
   */
  val tinySemibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 12.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 18.sp,
          color = Color.White)
  val tinyBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 12.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 18.sp,
          color = Color.White)
  val tinyExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 12.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 18.sp,
          color = Color.White)

  // Small Variation
  val smallRegular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 14.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 22.sp,
          color = Color.White)
  /**
   * The small group shares the 14sp size with h12 but sits on 22sp rather than 18sp. Choosing
   * between them changes line spacing, not glyph size.
   */
  val smallSemibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 14.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 22.sp,
          color = Color.White)
  val smallBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 14.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 22.sp,
          color = Color.White)
  val smallExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 14.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 22.sp,
          color = Color.White)
  // Body Variation
  val bodyRegular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 24.sp,
          color = Color.White)
  /**
   * 16sp on 24sp is exactly 1.5 times, the same ratio as the tiny group's 12sp on 18sp.
   */
  val bodySemibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 24.sp,
          color = Color.White)
  /**
   * BodyBold near the end of the object refers to this same instance.
   */
  val bodyBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 24.sp,
          color = Color.White)
  val bodyExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 24.sp,
          color = Color.White)
  // Large Variation
  val largeRegular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 26.sp,
          color = Color.White)
  /**
   * 18sp on 26sp, the same size as h10 and the same size and line height as the 18sp serif group.
   */
  val largeSemibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 26.sp,
          color = Color.White)
  val largeBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 26.sp,
          color = Color.White)
  val largeExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 26.sp,
          color = Color.White)

  // X-Large Variation
  val xLargeRegular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 21.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 30.sp,
          color = Color.White)
  /**
   * 21sp on 30sp. h9 uses the same 21sp size on a tighter 24sp line.
   */
  val xLargeSemibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 21.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 30.sp,
          color = Color.White)
  val xLargeBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 21.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 30.sp,
          color = Color.White)
  val xLargeExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 21.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 30.sp,
          color = Color.White)

  // H12 Variation
  val h12Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 14.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 18.sp,
          color = Color.White)
  /**
   * The h-series runs from h12 at 14sp up to h1 at 96sp, so a higher number means smaller text.
   * Line height is size plus 4sp for h12 through h10, plus 3sp at h9 and plus 6sp from h8 to h5.
   * From h4 to h1 it equals the size.
   */
  val h12Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 14.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 18.sp,
          color = Color.White)
  val h12Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 14.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 18.sp,
          color = Color.White)
  val h12ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 14.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 18.sp,
          color = Color.White)

  // H11 Variation
  val h11Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 20.sp,
          color = Color.White)
  val h11Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 20.sp,
          color = Color.White)
  val h11Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 20.sp,
          color = Color.White)
  val h11ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 20.sp,
          color = Color.White)

  // H10 Variation
  val h10Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 22.sp,
          color = Color.White)
  /**
   * H10Bold at the end refers to h10Bold. This 18sp size also matches the large group and
   * headline.
   */
  val h10Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 22.sp,
          color = Color.White)
  val h10Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 22.sp,
          color = Color.White)
  val h10ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 22.sp,
          color = Color.White)

  // H9 Variation
  val h9Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 21.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 24.sp,
          color = Color.White)
  val h9Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 21.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 24.sp,
          color = Color.White)
  val h9Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 21.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 24.sp,
          color = Color.White)
  val h9ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 21.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 24.sp,
          color = Color.White)

  // H8 Variation
  val h8Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 24.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 30.sp,
          color = Color.White)
  /**
   * The same 24sp as headline2 and serifRegular24, but each has a different line height: 30sp
   * here, 34sp and 32sp there.
   */
  val h8Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 24.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 30.sp,
          color = Color.White)
  val h8Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 24.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 30.sp,
          color = Color.White)
  val h8ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 24.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 30.sp,
          color = Color.White)

  // H7 Variation
  val h7Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 28.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 34.sp,
          color = Color.White)
  /**
   * 28sp matches display and headline3 in size. Only this group sets white and uses a 34sp line
   * with four weights.
   */
  val h7Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 28.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 34.sp,
          color = Color.White)
  val h7Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 28.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 34.sp,
          color = Color.White)
  val h7ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 28.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 34.sp,
          color = Color.White)

  // H6 Variation
  val h6Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 32.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 38.sp,
          color = Color.White)
  /**
   * 32sp on 38sp. headline4 is also 32sp, but on 34sp and without a color.
   */
  val h6Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 32.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 38.sp,
          color = Color.White)
  val h6Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 32.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 38.sp,
          color = Color.White)
  val h6ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 32.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 38.sp,
          color = Color.White)

  // H5 Variation
  val h5Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 42.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 48.sp,
          color = Color.White)
  val h5Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 42.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 48.sp,
          color = Color.White)
  val h5Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 42.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 48.sp,
          color = Color.White)
  val h5ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 42.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 48.sp,
          color = Color.White)

  // H4 Variation
  val h4Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 52.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 52.sp,
          color = Color.White)
  /**
   * Line height equals font size here (52sp on 52sp), so each line box is exactly as tall as the
   * font size. This 1:1 rule holds from h4 through h1.
   */
  val h4Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 52.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 52.sp,
          color = Color.White)
  val h4Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 52.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 52.sp,
          color = Color.White)
  val h4ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 52.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 52.sp,
          color = Color.White)

  // H3 Variation
  val h3Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 60.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 60.sp,
          color = Color.White)
  val h3Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 60.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 60.sp,
          color = Color.White)
  val h3Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 60.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 60.sp,
          color = Color.White)
  val h3ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 60.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 60.sp,
          color = Color.White)

  // H2 Variation
  val h2Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 80.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 80.sp,
          color = Color.White)
  val h2Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 80.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 80.sp,
          color = Color.White)
  val h2Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 80.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 80.sp,
          color = Color.White)
  val h2ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 80.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 80.sp,
          color = Color.White)

  // H1 Variation
  val h1Regular =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 96.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 96.sp,
          color = Color.White)
  /**
   * 96sp is the largest size in the object.
   */
  val h1Semibold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 96.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 96.sp,
          color = Color.White)
  val h1Bold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 96.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 96.sp,
          color = Color.White)
  val h1ExtraBold =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 96.sp,
          fontWeight = FontWeight.ExtraBold,
          lineHeight = 96.sp,
          color = Color.White)

  // Serif 16
  val serifRegular16 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 24.sp,
          color = Color.White)
  /**
   * The serif groups use Normal, Medium and Bold (400, 500 and 700) with serifFamily instead of
   * latoFamily. There is no Semibold or ExtraBold serif style.
   */
  val serifMedium16 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.Medium,
          lineHeight = 24.sp,
          color = Color.White)
  val serifBold16 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 24.sp,
          color = Color.White)

  // Serif 18
  val serifRegular18 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 26.sp,
          color = Color.White)
  val serifMedium18 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.Medium,
          lineHeight = 26.sp,
          color = Color.White)
  val serifBold18 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 18.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 26.sp,
          color = Color.White)

  // Serif 21
  val serifRegular21 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 21.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 32.sp,
          color = Color.White)
  /**
   * The 21sp and 24sp serif groups share a 32sp line. serif 21 is therefore looser (about 1.52)
   * than serif 24 (about 1.33).
   */
  val serifMedium21 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 21.sp,
          fontWeight = FontWeight.Medium,
          lineHeight = 32.sp,
          color = Color.White)
  val serifBold21 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 21.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 32.sp,
          color = Color.White)

  // Serif 24
  val serifRegular24 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 24.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 32.sp,
          color = Color.White)
  val serifMedium24 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 24.sp,
          fontWeight = FontWeight.Medium,
          lineHeight = 32.sp,
          color = Color.White)
  val serifBold24 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 24.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 32.sp,
          color = Color.White)

  // Serif 28
  val serifRegular28 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 28.sp,
          fontWeight = FontWeight.Normal,
          lineHeight = 36.sp,
          color = Color.White)
  /**
   * 28sp on 36sp, the largest of the serif groups.
   */
  val serifMedium28 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 28.sp,
          fontWeight = FontWeight.Medium,
          lineHeight = 36.sp,
          color = Color.White)
  val serifBold28 =
      TextStyle(
          fontFamily = serifFamily,
          fontSize = 28.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 36.sp,
          color = Color.White)

  /**
   * Takes h12's 14sp on 18sp but sets fontStyle Italic and leaves weight and color unspecified.
   * Weight comes from the merged style and color from the surrounding content.
   */
  val italicH12 =
      TextStyle(
          fontFamily = latoFamily,
          fontSize = 14.sp,
          fontStyle = FontStyle.Italic,
          lineHeight = 18.sp)

  /**
   * Same metrics as italicH12 but with serifFamily. If the family has no italic face, Compose may
   * synthesize the slant from the upright one.
   */
  val italicH12Lora =
      TextStyle(fontFamily = serifFamily, fontSize = 14.sp, fontStyle = FontStyle.Italic, lineHeight = 18.sp)

  /**
   * fontStyle Normal is set explicitly, so merging this over an italic style turns italics off.
   * The 1sp of letter spacing at 11sp adds visible tracking, and no line height is fixed.
   */
  val extraSpacing =
      TextStyle(
          fontFamily = latoFamily, fontSize = 11.sp, fontStyle = FontStyle.Normal, letterSpacing = 1.sp)

  // Capitalised names some screens use for the styles above, holding the same values. They are
  // fields, as a getter for Para4 would clash on the JVM with the one for para4.
  @JvmField val BodyBold = bodyBold
  /**
   * Each alias holds a reference to the instance above it, not a new style, so BodyRegular and
   * bodyRegular are the same object. Property initializers run top to bottom, so these aliases
   * must stay below the styles they read. Placed above them, they would capture the field before
   * it is assigned.
   */
  @JvmField val BodyRegular = bodyRegular
  /**
   * Button1 refers to button1 (SemiBold, 16sp on 22sp), not to button2.
   */
  @JvmField val Button1 = button1
  @JvmField val H9Bold = h9Bold
  @JvmField val H10Bold = h10Bold
  /**
   * H11Regular and H12Regular refer to the white Normal styles of those groups, with 20sp and 18sp
   * lines.
   */
  @JvmField val H11Regular = h11Regular
  @JvmField val H12Regular = h12Regular
  @JvmField val H12Semibold = h12Semibold
  @JvmField val LargeBold = largeBold
  @JvmField val Para4 = para4
  @JvmField val TinyRegular = tinyRegular
}
