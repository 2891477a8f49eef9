/*
 * A process-wide string map behind an object singleton.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

/**
 * Values handed from one settings screen to the next (e.g. the e-mail of the account whose
 * password is to be changed), kept for the life of the process.
 */
object ValuePasser {
    private val strings = HashMap<String, String>()

    /**
     * A second put with the same key replaces the earlier value.
     */
    fun putString(key: String, value: String) {
        strings[key] = value
    }
}
