/*
 * Defines the app's shared palette as top-level Compose values: fixed Color constants, plain color
 * lists, and prebuilt Brush gradients that screens read directly. Each Color literal is an ARGB
 * value, so the first byte is alpha. Several brushes are built from constants declared above them,
 * and they rely on a file's top-level properties being initialized in declaration order. Two
 * values are random: randomSessionCardColor picks once when these properties initialize, while
 * RandomPlaceholder picks again on every read.
 */
package ly.blissful.bliss.ui.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

/**
 * These three button shades are not combined into a brush here, so the caller decides their order
 * and stops.
 */
val PrimaryButtonTopColor = Color(0xFF51C6FF)
val PrimaryButtonMiddleColor = Color(0xFF368FD5)
val PrimaryButtonBottomColor = Color(0xFF205FB0)


/**
 * The leading byte is alpha on a 0–255 scale, which the suffix rounds to a percentage: 0xd4 is
 * 212, and 212/255 ≈ 0.83. Likewise 0x99 below is 153/255 = 0.60.
 */
val WhiteA83 = Color(0xd4ffffff)
val WhiteA67 = Color(0xabffffff)
val WhiteA87 = Color(0xdeffffff)
val WhiteA7 = Color(0x12ffffff)
val WhiteA9 = Color(0x17ffffff)
val WhiteA60 = Color(0x99ffffff)
val WhiteA36 = Color(0x5cffffff)
/**
 * Alpha ff makes this an opaque grey, unlike the translucent A-suffixed whites around it; the same
 * holds for Black40.
 */
val White79 = Color(0xff797979)
val WhiteA11 = Color(0x1cffffff)
val WhiteA20 = Color(0x33ffffff)
val WhiteA38 = Color(0x61ffffff)
val WhiteA5 = Color(0x0dffffff)
val Black36 = Color(0x5c000000)
val BlackA60 = Color(0x99000000)
val Black20 = Color(0x33000000)
val Black40 = Color(0xff404040)
val Black50 = Color(0x80000000)
val AccentBlue = Color(0xFF51C6FF)
val ColorOrange = Color(0xffff9f0a)
val ColorNight = Color(0xff1e232e)
val SecondaryTextColor = Color(0xff929aa1)
val CTAButtonTextColor = Color(0xff001f3c)
val SubtextColor = Color(0xffdddddd)
val ColorLabel1 = Color(0xffffffff)
val ColorLabel2 = Color(0xff929aa1)
val ColorLabel3 = Color(0xff5e6163)
val ColorLabelDark = Color(0x4debebf5)
val ColorCCCC = Color(0xffcccccc)
val AddFavLabel = Color(0xffabb6c0)
val DarkBackgroundColor = Color(0xff011a31)
val ColorDarkBackground = Color(0xff001f3c)
val DarkerGrey = Color(0xffaaaaaa)
val BrownCardColor = Color(0xffa97131)
val CoachBackgroundBorderColor = Color(0xff7dcceb)
val JourneyTagBG = Color(0xcc266bb9)
val ColorDurationBG = Color(0xb31e232e)
val Bg_Text_Bottom = Color(0xb311131a)
val TitleBG = Color(0xe6252a34)
val UnselectedRadioButtonBg = Color(0x29767680)
val SelectedRadioButtonBg = Color(0xff047bb5)
val CardBackgroundColor = Color(0xff202f41)
val WellbeingProgressIndicatorColor = Color(0xff3867e0)
val ColorRed = Color(0xffff7b7b)
val WellbeingMeterRed = Color(0xffff6b6c)
val WellbeingMeterYellow = Color(0xfffff066)
val WellbeingMeterGreen = Color(0xff94f473)
val InactiveProgressColor = Color(0xff4e4e4e)
val Blue_Sleep_Category = Color(0xff628de1)
val Green_Guided_Category = Color(0xffbac865)
val Cyan_Music_Category = Color(0xff5ccbbe)
val Bg_Selected_Discover_Sleep_Tab = Color(0xff333d52)
val Bg_Selected_Discover_Music_Tab = Color(0xff2a3941)
val Bg_Selected_Discover_Meditate_Tab = Color(0xff393e3d)
val Bg_Unselected_Discover_Tab = Color(0xff2d2f3b)
val ColorBlue1 = Color(0xff061930)
val ColorBlue2 = Color(0xff001f3c)
val ColorBlue3 = Color(0xff047bb5)
val ColorBlue4 = Color(0xff7dcceb)
val SkyBlue = Color(0xff3499f3)
val ColorInputTextBg = Color(0x2919283c)
val ColorTeal = Color(0xff285e70)
val ColorFill1 = Color(0x5c787880)
val ColorFill3 = Color(0x3d767680)
val ColorFill4 = Color(0x667281a8)
val ColorFill4Different = Color(0x24767680)
val MinutesTransparentBg = Color(0x5c515155)
val Color3C = Color(0x663c3c73)
val Color7D = Color(0x667d7d7d)
val ColorC1 = Color(0xffc1c1c1)
val ColorC9 = Color(0xffc9c9c9)
val ColorF2 = Color(0xffd2e3f2)
val ColorCAEF = Color(0xffcaeaff)

val ColorDash = Color(0xffd7e7db)
val HomeProgressBarBG = Color(0x801a2022)
val PaywallBackgroundColor = Color(0xff001930)
val SelectedPlanColor = Color(0xff1f5264)
val PlanTextColor = Color(0xffd0d9e3)
val ColorProgressBackground = Color(0xff343943)
val ColorStreakDataBG = Color(0xff4c5c73)
val MindfulMinutesBG1 = Color(0x667b7588)
val MindfulMinutesBG2 = Color(0x663c3c73)


/**
 * This is a plain color list rather than a brush, so the caller chooses direction and stops. It
 * goes from opaque, through alpha 0xB5 (about 71%), to fully clear.
 */
val WelcomeScreenTopGradientColors = listOf(
    Color(0xFF001B34),
    Color(0xB5021D33),
    Color.Transparent,
)

val WelcomeScreenBottomGradientColors = listOf(
    Color.Transparent,
    Color(0xFF011C35),
)

val StoryModuleGradient = listOf(
    Color(0xffd0a859),
    Color(0xff9d7423),
)

/**
 * A verticalGradient without startY/endY spans the whole height of the area it fills. Three colors
 * give evenly spaced stops at 0, 0.5 and 1, ending on PaywallBackgroundColor, so this must stay
 * below that declaration.
 */
val PaywallGradient = Brush.verticalGradient(
    listOf(
        Color.Transparent,
        Color(0x80000e1c),
        PaywallBackgroundColor,
    ),
)

/**
 * With no offsets, linearGradient runs from the top-left to the bottom-right corner of the drawn
 * area; both ends are half-transparent (0x80 ≈ 50%).
 */
val DailyQuotesGradient = Brush.linearGradient(
    listOf(
        Color(0x8000F0FF),
        Color(0x80477FD2)
    )
)

val HomeBottomGradient = Brush.verticalGradient(
    listOf(
        Color(0x000a1f3f),
        Color(0xff133975),
    )
)

val sleepGoalColor: Color = Color(0xFF78AEFF)
val walkGoalColor: Color = Color(0xFFF7DFAA)
val mindfulMinutesGoalColor: Color = Color(0xFF75DFBF)



val profileBackgroundColor = Color(0x4F2B3E5E)

val terBlueColor = Color(0xff9ebaff)
val darkGrey = Color(0xff5e6163)
val lightGreen = Color(0xffa9f5de)
val yellowColor = Color(0xfff6dfaa)

val RowCourseBackgroundColor = Color(0xff0b2946)
val RowCurrentSessionOfJourneyColor = Color(0x3d97e2ff)


val Label2 = Color(0xff808D97)

val SleepMusicColor = Color(0xff32ADE2)
val SleepStoriesColor = Color(0xff0085FF)
val SleepMeditationColor = Color(0xff4A8FF6)
val YogaNindraColor = Color(0xff3662FF)
val RelaxAndUnwindColor = Color(0xff0C47DF)
val SleepHypnosisColor = Color(0xff62AFF6)
val AffirmationsColor = Color(0xff71C24B)
val BreathworksColor = Color(0xff209E88)
val RelaxAndDeStressColor = Color(0xff19A58C)
val SpiritualLearningColor = Color(0xff2CB7AE)
val RelaxStressColor = Color(0xff30A164)
val BodyScansColor = Color(0xff2AC070)
val SpiritualHealingColor = Color(0xff397C19)
val DailyPositivityColor = Color(0xff49AF19)

/**
 * random() runs once, when the file's top-level properties initialize, so the chosen color stays
 * fixed for the rest of the process; a later launch may pick the other one.
 */
val randomSessionCardColor = listOf(
    Color(0xFFa97131),
    Color(0xFF3193a9)
).random()

val SkyBlueColor = Color(0xff6CB8DB)
val BlueColorPaywall = Color(0xff047BB5)
val GrayTextColor = Color(0xf1929AA1)
val BlueTextColor = Color(0xff085BA8)
val BackgroundFill4 = Color(0x10767680)
val Blue001930Color = Color(0x64001930)
val GreenWhatsappColor = Color(0xff86C550)
val Blue133975Color = Color(0x64133975)
val Green50136F75Color = Color(0x50136F75)
val Blue001F3CColor = Color(0x64001F3C)
val AppGreenColor = Color(0xFF2CDD80)
val WhiteEBEBEBColor = Color(0xFFE0E0E0)
val White20P = Color(0x14FFFFFF)
val LightGreen84EBB5Color = Color(0xFF84EBB5)
val Black1A3146Color = Color(0xFF1A3146)
val SharpBlue012546 = Color(0xFF012546)


val MorningGuidedSessionGradient = Brush.verticalGradient(
    listOf(
        Color(0xffddbd8c),
        Color(0xffa86844),
    ),
)

val MorningSessionGradient = Brush.verticalGradient(
    listOf(
        Color(0xff4cc78c),
        Color(0xff1c8b56),
    ),
)

val NightGuidedSessionGradient = Brush.verticalGradient(
    listOf(
        Color(0xff6971ba),
        Color(0xff3d5daf),
    ),
)

val NightSessionGradient = Brush.verticalGradient(
    listOf(
        Color(0xff5ba6b7),
        Color(0xff2a7fbc),
    ),
)

/**
 * This holds the same two colors as NightSessionGradient but is a separate brush, so editing one
 * leaves the other unchanged.
 */
val NightUnGuidedSessionGradient = Brush.verticalGradient(
    listOf(
        Color(0xff5ba6b7),
        Color(0xff2a7fbc),
    ),
)

val ChatWithCoachGradient = Brush.verticalGradient(
    listOf(
        Color(0xff5695a3),
        Color(0xff216a9f),
    )
)

val FavCategoryEmptyGradient = Brush.verticalGradient(
    listOf(
        Color(0x3db3ddeb),
        Color(0x3d3687a3),
    )
)

val BottomNavGradient = Brush.verticalGradient(
    listOf(
        Color(0xff262d3b),
        Color(0xff1e232e),
    )
)

val PlayerWrapperGradient = Brush.verticalGradient(
    listOf(
        Color.Transparent,
        Color(0x4f05213a),
        Color(0xff021526),
    )
)

/**
 * With three colors the stops land at 0, 0.5 and 1. The repeated 0xff001930 keeps the lower half
 * solid, so the blend happens only in the top half.
 */
val HomeGradient = Brush.verticalGradient(
    listOf(
        Color(0xff06224d),
        Color(0xff001930),
        Color(0xff001930),
    )
)

/**
 * This has the same colors as FavCategoryEmptyGradient but is an independent brush.
 */
val LibraryIconBgGradient = Brush.verticalGradient(
    listOf(
        Color(0x3db3ddeb),
        Color(0x3d3687a3),
    )
)

/**
 * The infinite end offset resolves to the far corner of the drawn area, giving the same top-left
 * to bottom-right diagonal as the default. The third stop fades fully to transparent.
 */
val CourseItemBgGradient = Brush.linearGradient(
    listOf(
        Color(0x3d0a0a0a),
        Color(0x26a7a4a4),
        Color.Transparent,
    ),
    start = Offset.Zero,
    end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY),
)

val Yellow9B7217Color = Color(0xff9b7217)
val Green178261Color = Color(0xff178261)
val GreyColor = Color(0xFF464646)
val SleepInsightColor = Color(0xffc7b2e2)
val StepInsightColor = Color(0xFFF1B8B8)
val GreyColorEOEOEO = Color(0xffE0E0E0)
val YellowColorFFE082 = Color(0xffffe082)
val GreenColor2CDD80 = Color(0xff2cdd80)
val DarkBlackBackground = Color(0xff01101E)
val BlueBackground01203C = Color(0xff01203c)
val Blue2652C0Color = Color(0xFF2652C0)

val GrayC9C9C9Color = Color(0x64C9C9C9)
val MindfulnessA9F5DEColor = Color(0xffa9f5de)
val WalkF6DFAAColor = Color(0xfff7dfaa)
val Sleep9EBAFFColor = Color(0xff9ebaff)
val BlueColor081E3A = Color(0xff081e3a)
val HealthOverviewBackground = Color(0x32323232)
val BlueBackground02305A = Color(0xff02305a)
val BlueColor0360B5 = Color(0xFF0360B5)
val BlueBorder024078 = Color(0xFF024078)
val AnxietyColorFFADED = Color(0xffffaded)
val DepressionColorADFFFF = Color(0xffadffff)
val BlueColor035096 = Color(0xFF035096)
val WhiteColorB8B8B8 = Color(0xffb8b8b8)
val BlackColor1F1F1F = Color(0xff1f1f1f)
val BorderGrey5C5C5C = Color(0xff5c5c5c)



/**
 * It shares its end color with PaywallGradient but has no half-transparent middle stop, so it
 * blends straight from clear to solid.
 */
val CourseBgGradient = Brush.verticalGradient(
    listOf(
        Color.Transparent,
        PaywallBackgroundColor,
    ),
)

/**
 * Explicit fraction stops: fully clear at the top, solid ColorDarkBackground by 80% of the height,
 * then unchanged to the bottom.
 */
val EndWrapperAboutSessionGradient = Brush.verticalGradient(
    0f to Color.Transparent,
    0.8f to ColorDarkBackground,
    1f to ColorDarkBackground,
)

/**
 * Dark at both edges with a clear band from 25% to 50%. From 50% to 75% it darkens again, so the
 * clear region sits in the upper middle only.
 */
val StartWrapperGradient = Brush.verticalGradient(
    0.0f to Color(0xff020f22),
    0.25f to Color.Transparent,
    0.5f to Color.Transparent,
    0.75f to Color(0xff010b1a),
    1f to Color(0xff030F22),
)

/**
 * Before the 0.1 stop the first color is held, and after 0.8 the last is held. The top tenth is
 * therefore fully clear and the bottom fifth is solid paywall background.
 */
val PaywallTopImageGradient = Brush.verticalGradient(
    0.1f to Color.Transparent,
    0.8f to PaywallBackgroundColor
)

val QuoteScreenBG = Brush.verticalGradient(
    listOf(
        Color(0xff0071a2),
        Color(0xff020f1c),
    ),
)

/**
 * Fades from AccentBlue at the top to a color whose alpha byte is 00, so the bottom is fully
 * transparent.
 */
val GradientOrangeToNoneTTB = Brush.verticalGradient(
    listOf(
        AccentBlue,
        Color(0x000A3FFF)
    ),
)

/**
 * Same two colors as ChatWithCoachGradient, kept as its own brush.
 */
val ShareProgressBgGradient = Brush.verticalGradient(
    listOf(
        Color(0xff5695a3),
        Color(0xff216a9f)
    )
)

val ProgressFillGradient = Brush.linearGradient(
    listOf(
        Color(0xfff87c6e),
        Color(0xfffe8725)
    )
)

val HomeProgressFillGradient = Brush.linearGradient(
    listOf(
        Color(0xff17c7ff),
        Color(0xff0095e9)
    )
)


/**
 * copy(alpha) replaces the 0xe6 alpha of the base shade, so the list runs 40%, 10%, 40%. The
 * matching ends give a highlight that dips in the middle.
 */
val ShimmerColorShades = listOf(
    Color(0xe6464952).copy(alpha = 0.4f),
    Color(0xe6464952).copy(alpha = 0.1f),
    Color(0xe6464952).copy(alpha = 0.4f),
)

/**
 * Four identical stops give a flat 20% black veil over the whole area, not a visible gradient.
 */
val ImageShadeGradient = Brush.verticalGradient(
    listOf(
        Color.Black.copy(alpha = 0.2f),
        Color.Black.copy(alpha = 0.2f),
        Color.Black.copy(alpha = 0.2f),
        Color.Black.copy(alpha = 0.2f),
    ),
)

/**
 * Four colors land at 0, 1/3, 2/3 and 1. The tint blends into ColorBlue2 over the first third and
 * the rest stays solid; SleepScreenGradient below uses the same layout.
 */
val MeditateGradient = Brush.verticalGradient(
    listOf(
        Color(0x6615977F),
        ColorBlue2,
        ColorBlue2,
        ColorBlue2,
    ),
)

val SleepScreenGradient = Brush.verticalGradient(
    listOf(
        Color(0x661450DA),
        ColorBlue2,
        ColorBlue2,
        ColorBlue2,
    ),
)


/**
 * Five stops at quarters: 70% black (0xb3) at the top and bottom edges, clear from 0.25 to 0.75.
 */
val CourseCellGradient = Brush.verticalGradient(
    listOf(
        Color(0xb3000000),
        Color.Transparent,
        Color.Transparent,
        Color.Transparent,
        Color(0xb3000000),
    ),
)


/**
 * copy sets alpha to 0.24, overriding the 0x4f in both literals.
 */
val SoundscapeGradient = Brush.verticalGradient(
    listOf(
        Color(0x4f00F0FF).copy(alpha = 0.24f),
        Color(0x4f38B0FF).copy(alpha = 0.24f)
    ),
)

/**
 * horizontalGradient runs left to right. The end color has alpha 0, so the fill goes from 23%
 * white to fully clear.
 */
val CategoriesBackgroundGradient = Brush.horizontalGradient(
    listOf(
        Color.White.copy(alpha = .23f),
        Color(0xFF007C66).copy(alpha = 0f)
    ),
)

/**
 * Blue001930Color already has alpha 0x64; copy(alpha = 0.5f) replaces that value rather than
 * multiplying it.
 */
val InviteFriendsBackgroundGradient = Brush.verticalGradient(
    listOf(
        Color.Transparent,
        Blue001930Color.copy(alpha = 0.5f),
        Color.Black
    )
)

/**
 * Stops at 0, 1/3, 2/3 and 1: the same faint tint holds for the first two thirds, then fades to an
 * alpha-00 color.
 */
val HorizontalBarPaywallBackground = Brush.linearGradient(
    listOf(
        Color(0x1e00fff0),
        Color(0x1e00fff0),
        Color(0x1e00fff0),
        Color(0x0045e0f5)
    )
)

val TalkToExpertsBackground = Brush.linearGradient(
    listOf(
        Color(0xff0a1f36),
        Color(0xff003979),
        Color(0xff0b3768).copy(alpha = 0.5f),
        Color(0xff0a1c30)
    )
)

val OnBoardingIndividualExpectationGradient = Brush.linearGradient(
    listOf(
        Color(0xff011A31),
        Color(0xff02305A),
        Color(0xff0360B5)
    )
)


/**
 * This is a getter, not a stored value. Every read rebuilds all six brushes and returns a random
 * one, so two reads, or two compositions of the same caller, can show different placeholders. A
 * caller needing a stable choice must keep the returned brush itself.
 */
val RandomPlaceholder
    get() = listOf(
        Brush.verticalGradient(
            listOf(
                Color(0x99718bc6),
                Color(0x99142d63),
            ),
        ),
        Brush.verticalGradient(
            listOf(
                Color(0x997dc671),
                Color(0x993baa29),
            ),
        ),
        Brush.verticalGradient(
            listOf(
                Color(0x9993e0b6),
                Color(0x9920b063),
            ),
        ),
        Brush.verticalGradient(
            listOf(
                Color(0x99b384ca),
                Color(0x997d2fa4),
            ),
        ),
        Brush.verticalGradient(
            listOf(
                Color(0x99e35d5d),
                Color(0x99781f1f),
            ),
        ),
        Brush.verticalGradient(
            listOf(
                Color(0x99dfeb53),
                Color(0x99a0ab19),
            ),
        ),
    ).random()
/**
 * Six colors at 0, 0.2, …, 1 pair up into bands along the diagonal: solid green from 0 to 0.2,
 * blend to yellow from 0.2 to 0.4, solid yellow from 0.4 to 0.6, blend to red from 0.6 to 0.8,
 * then solid red from 0.8 to 1.
 */
val AnxietyAndDepressionScoreGradient = Brush.linearGradient(
    listOf(
        Color(0xFF84EBB5),
        Color(0xFF84EBB5),
        Color(0xFFFFDF80),
        Color(0xFFFFDF80),
        Color(0xFFFF8585),
        Color(0xFFFF8585)
    )
)
