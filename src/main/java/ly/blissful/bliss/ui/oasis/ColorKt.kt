/*
 * Defines the app's shared Compose palette as top-level Color constants and Brush gradients that
 * UI code reads directly. The JvmName annotation compiles everything here into one class named
 * ColorKt, so Java callers reach each value through a getter such as ColorKt.getPurple200(). All
 * values are built once, in that class's static initializer, the first time any of them is read,
 * so editing a literal here changes every screen that uses the constant. Brushes built from a
 * colors list spread the colors evenly along the brush, while those built from colorStops pin each
 * color to a fraction of its length.
 */
@file:JvmName("ColorKt")

package ly.blissful.bliss.ui.oasis

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Color(Long) reads the literal as 0xAARRGGBB, so the top byte is alpha and 0xFF means fully
 * opaque.
 */
val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val PrimaryButtonTopColor = Color(0xFF51C6FF)
val PrimaryButtonMiddleColor = Color(0xFF368FD5)
val PrimaryButtonBottomColor = Color(0xFF205FB0)

/**
 * The top byte here is 0xD4 = 212, giving alpha 212/255 ≈ 0.83. All but two constants in this
 * group keep RGB at pure white or pure black and vary only that alpha byte.
 */
val WhiteA83 = Color(0xD4FFFFFF)
val WhiteA67 = Color(0xABFFFFFF)
val WhiteA87 = Color(0xDEFFFFFF)
val WhiteA7 = Color(0x12FFFFFF)
val WhiteA9 = Color(0x17FFFFFF)
val WhiteA60 = Color(0x99FFFFFF)
val WhiteA36 = Color(0x5CFFFFFF)
val White79 = Color(0xFF797979)
/**
 * The uppercase 0X prefix is the same hex literal form as 0x.
 */
val WhiteA11 = Color(0X1CFFFFFF)
val WhiteA20 = Color(0X33FFFFFF)
val WhiteA38 = Color(0X61FFFFFF)
val WhiteA5 = Color(0x0DFFFFFF)
val Black36 = Color(0x5C000000)
val BlackA60 = Color(0x99000000)
val Black20 = Color(0x33000000)
val Black40 = Color(0xFF404040)
val Black50 = Color(0x80000000)
val AccentBlue = Color(0xFF51C6FF)
val ColorOrange = Color(0xFFFF9F0A)
val ColorNight = Color(0xFF1E232E)
val SecondaryTextColor = Color(0xFF929AA1)
/**
 * The value 0xFF001F3C is also held by ColorDarkBackground and ColorBlue2. These are separate
 * vals, so changing one leaves the others as they are.
 */
val CTAButtonTextColor = Color(0xFF001F3C)
val SubtextColor = Color(0xFFDDDDDD)
val ColorLabel1 = Color(0xFFFFFFFF)
val ColorLabel2 = Color(0xFF929AA1)
val ColorLabel3 = Color(0xFF5E6163)
/**
 * Alpha 0x4D = 77, about 0.30, so this light tint shows mostly the background beneath it.
 */
val ColorLabelDark = Color(0x4DEBEBF5)
val ColorCCCC = Color(0xFFCCCCCC)
val AddFavLabel = Color(0xFFABB6C0)

val DarkBackgroundColor = Color(0xFF011A31)
val ColorDarkBackground = Color(0xFF001F3C)
val DarkerGrey = Color(0xFFAAAAAA)
val BrownCardColor = Color(0xFFA97131)


val CoachBackgroundBorderColor = Color(0xFF7DCCEB)
val JourneyTagBG = Color(0xCC266BB9)
val ColorDurationBG = Color(0xB31E232E)
val Bg_Text_Bottom = Color(0xB311131A)
val TitleBG = Color(0xE6252A34)
val UnselectedRadioButtonBg = Color(0x29767680)
val SelectedRadioButtonBg = Color(0xFF047BB5)
val CardBackgroundColor = Color(0xFF202F41)
val WellbeingProgressIndicatorColor = Color(0xFF3867E0)
val ColorRed = Color(0xFFFF7B7B)
val WellbeingMeterRed = Color(0xFFFF6B6C)
val WellbeingMeterYellow = Color(0xFFFFF066)
val WellbeingMeterGreen = Color(0xFF94F473)
val InactiveProgressColor = Color(0xFF4E4E4E)


val Blue_Sleep_Category = Color(0xFF628DE1)
val Green_Guided_Category = Color(0xFFBAC865)
val Cyan_Music_Category = Color(0xFF5CCBBE)

val Bg_Selected_Discover_Sleep_Tab = Color(0xFF333D52)
val Bg_Selected_Discover_Music_Tab = Color(0xFF2A3941)
val Bg_Selected_Discover_Meditate_Tab = Color(0xFF393E3D)
val Bg_Unselected_Discover_Tab = Color(0xFF2D2F3B)

val ColorBlue1 = Color(0xFF061930)
val ColorBlue2 = Color(0xFF001F3C)
val ColorBlue3 = Color(0xFF047BB5)

val ColorBlue4 = Color(0xFF7DCCEB)
val SkyBlue = Color(0xFF3499F3)
/**
 * Alpha 0x29 = 41, about 0.16, which gives only a faint dark-blue wash behind input text.
 */
val ColorInputTextBg = Color(0x2919283C)
val ColorTeal = Color(0xFF285E70)
val ColorFill1 = Color(0x5C787880)
val ColorFill3 = Color(0x3D767680)
val ColorFill4 = Color(0x667281A8)
val ColorFill4Different = Color(0x24767680)
val MinutesTransparentBg = Color(0x5C515155)
val Color3C = Color(0x663C3C73)
val Color7D = Color(0x667D7D7D)
val ColorC1 = Color(0xFFC1C1C1)
val ColorC9 = Color(0xFFC9C9C9)
val ColorF2 = Color(0xFFD2E3F2)
val ColorCAEF = Color(0xFFCAEAFF)
val ColorDash = Color(0xFFD7E7DB)
val HomeProgressBarBG = Color(0x801A2022)
val PaywallBackgroundColor = Color(0xFF001930)
val SelectedPlanColor = Color(0xFF1F5264)

val PlanTextColor = Color(0xFFD0D9E3)


val ColorProgressBackground = Color(0xFF343943)

val ColorStreakDataBG = Color(0xFF4C5C73)

//Goals
val MindfulMinutesBG1 = Color(0x667B7588)
val MindfulMinutesBG2 = Color(0x663C3C73)
val sleepGoalColor = Color(0xFF78AEFF)
val walkGoalColor = Color(0xFFF7DFAA)
val mindfulMinutesGoalColor = Color(0xFF75DFBF)

val profileBackgroundColor = Color(0x4F2B3E5E)
val terBlueColor = Color(0xFF9EBAFF)
val darkGrey = Color(0xFF5E6163)
val lightGreen = Color(0xFFA9F5DE)
val yellowColor = Color(0xFFF6DFAA)

val RowCourseBackgroundColor = Color(0xFF0B2946)
val RowCurrentSessionOfJourneyColor = Color(0x3D97E2FF)

val Label2 = Color(0xFF808D97)

val SleepMusicColor = Color(0xFF32ADE2)
val SleepStoriesColor = Color(0xFF0085ff)
val SleepMeditationColor = Color(0xFF4A8FF6)
val YogaNindraColor = Color(0xFF3662FF)
val RelaxAndUnwindColor = Color(0xFF0C47DF)
val SleepHypnosisColor = Color(0xFF62AFF6)
val AffirmationsColor = Color(0xFF71C24B)
val BreathworksColor = Color(0xFF209E88)
val RelaxAndDeStressColor = Color(0xFF19A58C)
val SpiritualLearningColor = Color(0xFF2CB7AE)
val RelaxStressColor = Color(0xFF30A164)
val BodyScansColor = Color(0xFF2AC070)
val SpiritualHealingColor = Color(0xFF397C19)
val DailyPositivityColor = Color(0xFF49AF19)
val SkyBlueColor = Color(0xFF6CB8DB)

val BlueColorPaywall = Color(0xFF047BB5)
val GrayTextColor = Color(0xF1929AA1)

val BlueTextColor = Color(0xFF085BA8)

val BackgroundFill4 = Color(0x10767680)

/**
 * Alpha 0x64 = 100, about 0.39, over the same RGB as PaywallBackgroundColor.
 */
val Blue001930Color = Color(0x64001930)
val GreenWhatsappColor = Color(0xFF86C550)
val Blue133975Color = Color(0x64133975)
val Green50136F75Color = Color(0x50136F75)
val Blue001F3CColor = Color(0x64001F3C)


val AppGreenColor = Color(0xFF2CDD80)
/**
 * Holds the same 0xFFE0E0E0 value as GreyColorEOEOEO below.
 */
val WhiteEBEBEBColor = Color(0xFFE0E0E0)
val White20P = Color(0x14FFFFFF)
val LightGreen84EBB5Color = Color(0xFF84EBB5)
val Black1A3146Color = Color(0xFF1A3146)
val SharpBlue012546 = Color(0xFF012546)
val GreyColor = Color(0xFF464646)
val SleepInsightColor = Color(0xFFC7B2E2)
val StepInsightColor = Color(0xFFF1B8B8)
val GreyColorEOEOEO = Color(0xFFE0E0E0)
val YellowColorFFE082 = Color(0xFFFFE082)
/**
 * Holds the same value as AppGreenColor.
 */
val GreenColor2CDD80 = Color(0xFF2CDD80)
val DarkBlackBackground = Color(0xFF01101E)
val BlueBackground01203C = Color(0xFF01203C)
val Blue2652C0Color = Color(0xFF2652C0)
val Yellow9B7217Color = Color(0xFF9B7217)
val Green178261Color = Color(0xFF178261)
val GrayC9C9C9Color = Color(0x64C9C9C9)
val MindfulnessA9F5DEColor = Color(0xFFA9F5DE)
val WalkF6DFAAColor = Color(0xFFF7DFAA)
val Sleep9EBAFFColor = Color(0xFF9EBAFF)
val BlueColor081E3A = Color(0xFF081E3A)
/**
 * Alpha 0x32 = 50, about 0.2, over a mid grey.
 */
val HealthOverviewBackground = Color(0x32323232)


val BlueBackground02305A = Color(0xFF02305A)
val BlueColor0360B5 = Color(0xFF0360B5)
val BlueBorder024078 = Color(0xFF024078)
val WhiteColorB8B8B8 = Color(0xFFB8B8B8)
val BlackColor1F1F1F = Color(0xFF1F1F1F)

val BorderGrey5C5C5C = Color(0xFF5C5C5C)


val AnxietyColorFFADED = Color(0xFFFFADED)
val DepressionColorADFFFF = Color(0xFFADFFFF)

val BlueColor035096 = Color(0xFF035096)


val Cyan0A8595 = Color(0xFF0A8595)
val Color19334A = Color(0xFF19334A)
val yellow_fbcb1f = Color(0xFFFBCB1F)


// Gradients
val WelcomeScreenTopGradientColors = listOf(Color(0xFF001B34), Color(0xB5021D33), Color.Transparent)
/**
 * These gradient lists are plain List<Color>, not brushes, so each caller wraps them in a Brush of
 * its own choice.
 */
val WelcomeScreenBottomGradientColors = listOf(Color.Transparent, Color(0xFF011C35))

val StoryModuleGradient = listOf(Color(0xFFD0A859), Color(0xFF9D7423))
/**
 * verticalGradient defaults to startY 0 and an infinite endY, so it spans the full height of
 * whatever it paints. The three colors fall at 0, 0.5 and 1: a transparent top, a half-alpha
 * midpoint and an opaque bottom.
 */
val PaywallGradient = Brush.verticalGradient(colors = listOf(Color.Transparent, Color(0x80000E1C), Color(0xFF001930)))
/**
 * linearGradient defaults to running from Offset.Zero to Offset.Infinite, a diagonal from the
 * top-left to the bottom-right corner. Both colors carry alpha 0x80, about one half.
 */
val DailyQuotesGradient =
    Brush.linearGradient(
        colors = listOf(
            Color(0x8000F0FF), Color(0x80477FD2)
        )
    )
/**
 * The first color has alpha 00, so the top is fully transparent even though its RGB is not zero.
 */
val HomeBottomGradient = Brush.verticalGradient(colors = listOf(Color(0x000A1F3F), Color(0xFF133975)))

// Picked once when the colors are first loaded
val randomSessionCardColor = listOf(Color(0xFFA97131), Color(0xFF3193A9)).random()
/**
 * Each two-color vertical brush here blends from its first color at the top to its second at the
 * bottom.
 */
val MorningGuidedSessionGradient = Brush.verticalGradient(colors = listOf(Color(0xFFDDBD8C), Color(0xFFA86844)))
val MorningSessionGradient = Brush.verticalGradient(colors = listOf(Color(0xFF4CC78C), Color(0xFF1C8B56)))
val NightGuidedSessionGradient = Brush.verticalGradient(colors = listOf(Color(0xFF6971BA), Color(0xFF3D5DAF)))
val NightSessionGradient = Brush.verticalGradient(colors = listOf(Color(0xFF5BA6B7), Color(0xFF2A7FBC)))
/**
 * Uses the same colors as NightSessionGradient but is a separate Brush instance.
 */
val NightUnGuidedSessionGradient = Brush.verticalGradient(colors = listOf(Color(0xFF5BA6B7), Color(0xFF2A7FBC)))
val ChatWithCoachGradient = Brush.verticalGradient(colors = listOf(Color(0xFF5695A3), Color(0xFF216A9F)))

val FavCategoryEmptyGradient = Brush.verticalGradient(colors = listOf(Color(0x3DB3DDEB), Color(0x3D3687A3)))
val BottomNavGradient = Brush.verticalGradient(colors = listOf(Color(0xFF262D3B), Color(0xFF1E232E)))

/**
 * Opaque black at 0 fades to alpha 0x4D by 0.06. Past that stop the default clamp mode holds
 * 0x4D000000, so only the top 6% of the height changes.
 */
val BottomNavGradient2 = Brush.verticalGradient(
    colorStops = arrayOf(
        0.00f to Color(0xFF000000), 0.06f to Color(0x4D000000)
    )
)
/**
 * copy(alpha = 0.4f) replaces the alpha, so this runs from opaque black to 40% black.
 */
val HomeCardBottomGradient = Brush.verticalGradient(colors = listOf(Color(0xFF000000), Color(0xFF000000).copy(alpha = 0.4f)))
val PlayerWrapperGradient = Brush.verticalGradient(colors = listOf(Color.Transparent, Color(0x4F05213A), Color(0xFF021526)))

/**
 * The three colors sit at 0, 0.5 and 1, and the last two match, so the lower half is solid
 * PaywallBackgroundColor.
 */
val HomeGradient = Brush.verticalGradient(colors = listOf(Color(0xFF06224D), PaywallBackgroundColor, PaywallBackgroundColor))
val LibraryIconBgGradient = Brush.verticalGradient(colors = listOf(Color(0x3DB3DDEB), Color(0x3D3687A3)))

/**
 * The explicit start and end equal linearGradient's defaults and give a diagonal. The three colors
 * fall at 0, 0.5 and 1, ending transparent at the bottom-right.
 */
val CourseItemBgGradient = Brush.linearGradient(
    colors = listOf(Color(0x3D0A0A0A), Color(0x26A7A4A4), Color.Transparent),
    start = Offset.Zero,
    end = Offset.Infinite
)

/**
 * Fades from transparent to opaque by 0.8. The last 20% of the height is solid.
 */
val EndWrapperAboutSessionGradient = Brush.verticalGradient(
    colorStops = arrayOf(
        0f to Color.Transparent, 0.8f to Color(0xFF001F3C), 1f to Color(0xFF001F3C)
    )
)

/**
 * Near-opaque dark at both ends with a fully transparent band from 0.25 to 0.5, so content shows
 * through only in that upper-middle window.
 */
val StartWrapperGradient = Brush.verticalGradient(
    colorStops = arrayOf(
        0f to Color(0xFF020F22), 0.25f to Color.Transparent, 0.5f to Color.Transparent, 0.75f to Color(0xFF010B1A), 1f to Color(0xFF030F22)
    )
)

/**
 * The first stop is 0.1, and clamping keeps the top 10% transparent. From 0.8 down to the bottom
 * it is solid PaywallBackgroundColor.
 */
val PaywallTopImageGradient =
    Brush.verticalGradient(
        colorStops =
        arrayOf(0.1f to Color.Transparent, 0.8f to PaywallBackgroundColor)
    )

val CourseBgGradient = Brush.verticalGradient(colors = listOf(Color.Transparent, PaywallBackgroundColor))

val QuoteScreenBG = Brush.verticalGradient(colors = listOf(Color(0xFF0071A2), Color(0xFF020F1C)))

/**
 * Fades from AccentBlue at the top to a color with alpha 00 at the bottom.
 */
val GradientOrangeToNoneTTB = Brush.verticalGradient(colors = listOf(AccentBlue, Color(0x000A3FFF)))

/**
 * Uses the same two colors as ChatWithCoachGradient.
 */
val ShareProgressBgGradient = Brush.verticalGradient(colors = listOf(Color(0xFF5695A3), Color(0xFF216A9F)))

val ProgressFillGradient = Brush.linearGradient(colors = listOf(Color(0xFFF87C6E), Color(0xFFFE8725)))

val HomeProgressFillGradient = Brush.linearGradient(colors = listOf(Color(0xFF17C7FF), Color(0xFF0095E9)))

/**
 * copy replaces the 0xE6 alpha with 0.4, 0.1 and 0.4, giving a bright, dim, bright sequence of one
 * grey for the caller to build into a brush.
 */
val ShimmerColorShades = listOf(Color(0xE6464952).copy(alpha = 0.4f), Color(0xE6464952).copy(alpha = 0.1f), Color(0xE6464952).copy(alpha = 0.4f))
/**
 * All four stops are the same 20% black, so the brush paints a uniform tint and no visible
 * gradient.
 */
val ImageShadeGradient = Brush.verticalGradient(
    colors = listOf(
        Color.Black.copy(alpha = 0.2f),
        Color.Black.copy(alpha = 0.2f),
        Color.Black.copy(alpha = 0.2f),
        Color.Black.copy(alpha = 0.2f)
    )
)


/**
 * Four colors fall at 0, 1/3, 2/3 and 1. The last three match, so only the top third carries the
 * tinted fade and the rest is solid. The next brush works the same way.
 */
val MeditateGradient = Brush.verticalGradient(colors = listOf(Color(0x6615977F), Color(0xFF001F3C), Color(0xFF001F3C), Color(0xFF001F3C)))
val SleepScreenGradient = Brush.verticalGradient(colors = listOf(Color(0x661450DA), Color(0xFF001F3C), Color(0xFF001F3C), Color(0xFF001F3C)))

/**
 * Five colors fall at 0, 0.25, 0.5, 0.75 and 1: 0xB3 black at the top and bottom edges, fully
 * transparent from 0.25 to 0.75.
 */
val CourseCellGradient = Brush.verticalGradient(
    colors = listOf(Color(0xB3000000), Color.Transparent, Color.Transparent, Color.Transparent, Color(0xB3000000))
)

// Picks a new random placeholder on every access
val RandomPlaceholder: Brush
    get() = listOf(
        Brush.verticalGradient(colors = listOf(Color(0x99718BC6), Color(0x99142D63))),
        Brush.verticalGradient(colors = listOf(Color(0x997DC671), Color(0x993BAA29))),
        Brush.verticalGradient(colors = listOf(Color(0x9993E0B6), Color(0x9920B063))),
        Brush.verticalGradient(colors = listOf(Color(0x99B384CA), Color(0x997D2FA4))),
        Brush.verticalGradient(colors = listOf(Color(0x99E35D5D), Color(0x99781F1F))),
        Brush.verticalGradient(colors = listOf(Color(0x99DFEB53), Color(0x99A0AB19)))
    ).random()

/**
 * copy(alpha = 0.24f) overrides the 0x4F alpha written in both literals.
 */
val SoundscapeGradient = Brush.verticalGradient(
    colors = listOf(
        Color(0x4F00F0FF).copy(alpha = 0.24f), Color(0x4F38B0FF).copy(alpha = 0.24f)
    )
)

/**
 * Runs left to right from white at 23% alpha to a teal with alpha 0, which is fully transparent at
 * the right edge.
 */
val CategoriesBackgroundGradient = Brush.horizontalGradient(
    colors = listOf(
        Color(0xFFFFFFFF).copy(alpha = 0.23f), Color(0xFF007C66).copy(alpha = 0f)
    )
)

// Urban Health Gradients
val InviteFriendsBackgroundGradient = Brush.verticalGradient(
    colors = listOf(
        Color.Transparent,
        UrbanHealthColors.green10.copy(alpha = 0.5f),
        Color.Black
    )
)

/**
 * Four colors fall at 0, 1/3, 2/3 and 1. The first three match, so the tint is flat for two thirds
 * of the length and then fades to alpha 00.
 */
val HorizontalBarPaywallBackground = Brush.linearGradient(
    colors = listOf(
        Color(0x1E00FFF0), Color(0x1E00FFF0), Color(0x1E00FFF0), Color(0x0045E0F5)
    )
)

/**
 * Only the third color is softened to half alpha via copy. The others stay opaque.
 */
val TalkToExpertsBackground = Brush.linearGradient(
    colors = listOf(
        Color(0xFF0A1F36), Color(0xFF003979), Color(0xFF0B3768).copy(alpha = 0.5f), Color(0xFF0A1C30)
    )
)

val OnBoardingIndividualExpectationGradient = Brush.linearGradient(
    colors = listOf(
        Color(0xFF011A31), Color(0xFF02305A), Color(0xFF0360B5)
    )
)

/**
 * The stops make near-solid bands: green from 0 to 0.44, a blend to yellow by 0.50, yellow to
 * 0.68, a blend to red by 0.72, then red to 1. For example, a marker drawn at 0.6 of the width
 * sits on solid yellow.
 */
val AnxietyAndDepressionScoreGradient = Brush.horizontalGradient(
    colorStops =
    arrayOf(
        0f to UrbanHealthColors.green7,
        0.44f to UrbanHealthColors.green7,
        0.50f to UrbanHealthColors.yellow8,
        0.68f to UrbanHealthColors.yellow8,
        0.72f to UrbanHealthColors.red7,
        1f to UrbanHealthColors.red7
    )
)


/**
 * sweepGradient defaults its center to the middle of the painted area and spreads the five colors
 * over one full turn at 0, 0.25, 0.5, 0.75 and 1. That gives green for the first quarter, blends
 * through yellow to red, and solid red for the last quarter, which meets green again with a hard
 * edge.
 */
val anxietyScoreOnBannerGradient = Brush.sweepGradient(
    colors = listOf(
        UrbanHealthColors.green7,
        UrbanHealthColors.green7,
        UrbanHealthColors.yellow8,
        UrbanHealthColors.red7,
        UrbanHealthColors.red7
    )
)


/**
 * A simple top-to-bottom blend between two dark greys.
 */
val HomeDailyPicksGradient = Brush.verticalGradient(colors = listOf(Color(0xFF2E2E2E), Color(0xFF1F1F1F)))
