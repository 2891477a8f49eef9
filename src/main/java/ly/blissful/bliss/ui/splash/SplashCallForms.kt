package ly.blissful.bliss.ui.splash

import ly.blissful.bliss.ui.ControllerActivity

// The call forms of the older splash Fragment (SplashFragment).

/**
 * SplashFragment asks its host to skip the host's loading screen once the splash is bound. The
 * ControllerActivity of this version draws its screens with Compose and shows no loading screen of
 * its own before them, so there is nothing left to skip.
 */
fun ControllerActivity.skipLoadingScreen() {}
