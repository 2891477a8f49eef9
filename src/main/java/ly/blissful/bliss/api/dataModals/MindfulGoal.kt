/*
 * Holds a daily goal in seconds and derives the minutes left and percent progress from the seconds
 * completed. Only dailySecs is parceled, and the @Exclude members are kept out of Firestore
 * mapping.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.firestore.Exclude

data class MindfulGoal(
    var dailySecs: Long = 300L
) : Parcelable {
    // Computed once at construction; later changes to dailySecs do not update it.
    @Exclude
    val dailyMinutes: Long = dailySecs / 60

    @Exclude
    var dailySecsCompleted: Long = 0L

    @Exclude
    fun minLeftToCompleteDailyGoal(): Long {
        // Integer division truncates both parts: a 300-second goal with 130 seconds done gives 5 -
        // 2 = 3. The result turns negative once more than the goal is done.
        return dailyMinutes - dailySecsCompleted / 60
    }

    @get:Exclude
    val progress: Long
        get() = if (dailySecs - dailySecsCompleted > 0) {
            // For example, 150 of 300 seconds gives 50.
            dailySecsCompleted * 100 / dailySecs
        } else {
            // Reached at or past the goal, which also avoids dividing by a zero dailySecs.
            100
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // dailySecsCompleted is not written, so a goal rebuilt from a Parcel starts at 0
        // completed.
        parcel.writeLong(dailySecs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MindfulGoal> {
        override fun createFromParcel(parcel: Parcel): MindfulGoal {
            return MindfulGoal(parcel.readLong())
        }

        override fun newArray(size: Int): Array<MindfulGoal?> {
            return arrayOfNulls(size)
        }
    }
}
