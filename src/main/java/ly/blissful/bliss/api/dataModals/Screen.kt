/*
 * Defines key names for tab and scroll parameters, plus a Parcelable Screen model that records the
 * primary, secondary and tertiary tab names and a scroll type.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

/**
 * Each key is the snake_case form of a Screen property name, except the four scroll direction
 * values and the general tab key.
 */
const val PRIMARY_TAB_NAME_PARAM = "primary_tab_name"
const val SECONDARY_TAB_NAME_PARAM = "secondary_tab_name"
const val TERTIARY_TAB_NAME_PARAM = "tertiary_tab_name"
const val SCROLL_TYPE_PARAM = "scroll_type"
const val SCROLL_UP_PARAM = "scroll_up"
const val SCROLL_DOWN_PARAM = "scroll_down"
const val SCROLL_LEFT_PARAM = "scroll_left"
const val SCROLL_RIGHT_PARAM = "scroll_right"

const val TAB_NAME_PARAM = "tab_name"


/**
 * Every field defaults to an empty string, so Screen() has no tab names and no scroll type.
 */
data class Screen(
    var primaryTabName: String = "",
    var secondaryTabName: String = "",
    var tertiaryTabName: String = "",
    var scrollType: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Screen> {
        override fun createFromParcel(parcel: Parcel): Screen {
            // All four fields are read as strings, in the order writeToParcel writes them; a null
            // would make !! throw, but only the non-null properties are ever written.
            return Screen(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Screen?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(primaryTabName)
            writeString(secondaryTabName)
            writeString(tertiaryTabName)
            writeString(scrollType)
        }
    }
}
