package ly.blissful.bliss.ui.commons.player.endwrapper

import ly.blissful.bliss.api.dataModals.UserDetails

/** Leaving the end wrapper opens the paywall for a user whose last known state is not pro. */
fun UserDetails.shouldShowPaywall(): Boolean = !lastSyncedProState
