package ly.blissful.bliss.common

import android.content.Context
import ly.blissful.bliss.app.UrbanYogiApp

/**
 * The running application, set first thing in UrbanYogiApp.onCreate.
 */
lateinit var urbanYogiApp: UrbanYogiApp

/**
 * The application context of the running app.
 */
val appContext: Context
    get() = urbanYogiApp.applicationContext

/**
 * The application, or null before UrbanYogiApp.onCreate has run (or under another Application).
 */
fun urbanYogiAppOrNull(): UrbanYogiApp? = if (::urbanYogiApp.isInitialized) urbanYogiApp else null
