/*
 * Implements Parcelable by hand for a class with no state: nothing is written, and every read
 * returns a new empty instance.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

/**
 * The user's subscription state stored with a session copy; it carries no fields the app reads.
 */
class SessionClientSubscription : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SessionClientSubscription> {
        /**
         * Reads nothing from the parcel, matching writeToParcel, which writes nothing.
         */
        override fun createFromParcel(parcel: Parcel): SessionClientSubscription {
            return SessionClientSubscription()
        }

        override fun newArray(size: Int): Array<SessionClientSubscription?> {
            return arrayOfNulls(size)
        }
    }
}
