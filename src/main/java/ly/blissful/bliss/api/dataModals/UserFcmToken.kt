/*
 * Parcelable data holder pairing a token string with a version code, defaulting to empty and zero.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserFcmToken(
    var token:String="",
    var versionCode: Long=0
):Parcelable
