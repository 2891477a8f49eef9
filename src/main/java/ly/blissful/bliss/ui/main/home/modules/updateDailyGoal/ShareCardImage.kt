/*
 * Resets the share card's selfie held on the app object.
 */
package ly.blissful.bliss.ui.main.home.modules.updateDailyGoal

import android.net.Uri
import ly.blissful.bliss.common.urbanYogiApp

/** Forgets the selfie picked for the share card, so the next share card shows none. */
fun clearUserImageInShareCard() {
    // Uri.EMPTY, not null, stands for no image.
    urbanYogiApp.userImageUriBS.value = Uri.EMPTY
}
