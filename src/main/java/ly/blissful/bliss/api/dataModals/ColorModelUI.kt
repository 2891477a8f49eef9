/*
 * Holds an RGB color plus an opacity as four plain fields and makes it Parcelable, so it can be
 * written into an Android Parcel and rebuilt from one.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class ColorModelUI(
    val red: Int = 0,
    val green: Int = 0,
    val blue: Int = 0,
    val opacity: Float = 0f,
) : Parcelable {
    /**
     * Reads red, green and blue as ints and then opacity as a float, the same order writeToParcel
     * writes them; changing one order without the other mixes up the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(red)
        parcel.writeInt(green)
        parcel.writeInt(blue)
        parcel.writeFloat(opacity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ColorModelUI> {
        override fun createFromParcel(parcel: Parcel): ColorModelUI {
            return ColorModelUI(parcel)
        }

        override fun newArray(size: Int): Array<ColorModelUI?> {
            return arrayOfNulls(size)
        }
    }
}
