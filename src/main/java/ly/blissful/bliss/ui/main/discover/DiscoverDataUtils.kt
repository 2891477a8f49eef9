/*
 * Shared helpers for the discover screens: two fixed color palettes, a mapping from a
 * SoundscapesMusic value to its title and icon, a time-of-day check on Date, and a share action
 * for a Tag. The share action first logs the share, then waits for a dynamic link built from the
 * tag identifier, and only then opens the system share chooser with the tag's text.
 */
package ly.blissful.bliss.ui.main.discover

import android.app.Activity
import android.content.Intent

import java.util.Calendar
import java.util.Date

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logShareCategory
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.common.getDynamicLink
import ly.blissful.bliss.ui.oasis.AffirmationsColor
import ly.blissful.bliss.ui.oasis.BodyScansColor
import ly.blissful.bliss.ui.oasis.BreathworksColor
import ly.blissful.bliss.ui.oasis.DailyPositivityColor
import ly.blissful.bliss.ui.oasis.RelaxAndDeStressColor
import ly.blissful.bliss.ui.oasis.RelaxAndUnwindColor
import ly.blissful.bliss.ui.oasis.RelaxStressColor
import ly.blissful.bliss.ui.oasis.SleepHypnosisColor
import ly.blissful.bliss.ui.oasis.SleepMeditationColor
import ly.blissful.bliss.ui.oasis.SleepMusicColor
import ly.blissful.bliss.ui.oasis.SleepStoriesColor
import ly.blissful.bliss.ui.oasis.SpiritualHealingColor
import ly.blissful.bliss.ui.oasis.SpiritualLearningColor
import ly.blissful.bliss.ui.oasis.YogaNindraColor

object DiscoverDataUtils {

    /**
     * Six colors here and eight in the meditation list below, each kept in a fixed order.
     */
    val sleepCategoriesColor = listOf(
        SleepMusicColor,
        SleepStoriesColor,
        SleepMeditationColor,
        YogaNindraColor,
        RelaxAndUnwindColor,
        SleepHypnosisColor
    )

    val meditationCategoriesColor = listOf(
        AffirmationsColor,
        BreathworksColor,
        RelaxAndDeStressColor,
        SpiritualLearningColor,
        RelaxStressColor,
        BodyScansColor,
        SpiritualHealingColor,
        DailyPositivityColor
    )

    /**
     * Returns a pair of resource ids, the title string first and the icon drawable second; any
     * value other than the three named ones falls to the healing-sounds pair.
     */
    fun getSoundscapeTitleBySoundscape(music: SoundscapesMusic): Pair<Int, Int> {
        return when (music) {
            SoundscapesMusic.natureSoundsss -> Pair(R.string.nature_sounds_txt, R.drawable.ic_nature_sounds)
            SoundscapesMusic.relaxingAmbience -> Pair(R.string.relaxing_ambience_txt, R.drawable.ic_relaxing_ambience)
            SoundscapesMusic.binauralFrequencies -> Pair(R.string.binaural_frequency_txt, R.drawable.ic_binaural_frequencies)
            else -> Pair(R.string.healing_sounds_txt, R.drawable.ic_sound_heeling)
        }
    }

    /**
     * Reads the hour in the device's default time zone and counts hours 5 through 18 as morning,
     * so 04:59 and 19:00 give false while 05:00 and 18:59 give true.
     */
    fun Date.isMorning(): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = this
        return calendar.get(Calendar.HOUR_OF_DAY).let { it >= 5 && it < 19 }
    }

    fun shareSubCategory(
        context: Activity,
        currentTag: Tag
    ){
        logShareCategory(currentTag.identifier)
        // The intent is built inside the link callback, so nothing opens until the link is ready;
        // the shared text is the tag name with a fixed suffix, then the description, then the
        // link, each on its own line.
        getDynamicLink("https://share.example/category=" + currentTag.identifier) {
            val text = currentTag.name + " by Sample Wellness\n" + currentTag.description + "\n" + it

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Any exception from starting the chooser is only printed, so the user sees no
            // message.
            try {
                context.startActivity(
                    Intent.createChooser(intent, context.getString(R.string.share_via))
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
