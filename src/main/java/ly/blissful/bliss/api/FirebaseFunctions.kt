/*
 * Calls a Firebase callable function, addressed by URL, with the other user's uid under the
 * otherUid key; the returned Task is not observed, so results and failures are ignored.
 */
package ly.blissful.bliss.api

import com.google.firebase.functions.FirebaseFunctions
import java.net.URL

private const val UPDATE_SP9_CALLABLE = "https://us-central1-sample-app.cloudfunctions.example/httpUserUpdateSp9CountOnCall"
private val firebaseFunctions = FirebaseFunctions.getInstance()

private const val KEY_OTHER_UID = "otherUid"

fun updateTotalPlayedCounts(otherUid: String) {
    firebaseFunctions.getHttpsCallableFromUrl(URL(UPDATE_SP9_CALLABLE)).call(
            hashMapOf(
                    KEY_OTHER_UID to otherUid
            )
    )
}
