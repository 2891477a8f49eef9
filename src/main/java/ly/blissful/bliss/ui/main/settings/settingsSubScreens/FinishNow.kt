package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import ly.blissful.bliss.ui.commons.BaseActivity

/** Closes the activity that hosts the screen at once, whatever its back stack holds. */
internal fun BaseActivity.finishNow() = finish()
