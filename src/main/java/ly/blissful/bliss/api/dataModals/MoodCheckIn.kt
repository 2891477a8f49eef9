/*
 * Holds one mood check-in option and passes it between Android components through a Parcel. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them: id, index,
 * gradientDirection, lottieFileName, text, the gradient list, then solidColor.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class MoodCheckIn(
    val id: String = "",
    val index: Int = -1,
    val gradientDirection: Int = -1,
    val lottieFileName: String = "",
    val text: String = "",
    val backgroundGradient: List<ColorModelUI> = ArrayList(),
    val solidColor: ColorModelUI = ColorModelUI()
) : Parcelable {
    /**
     * Each readString is asserted non-null; this holds because writeToParcel only writes non-null
     * strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<ColorModelUI>().apply {
            // The size prefix comes from writeToParcel; a three-color gradient reads 3 here, then
            // three ColorModelUI records.
            val count = parcel.readInt()
            for (i in 0 until count) {
                add(
                    ColorModelUI.CREATOR.createFromParcel(parcel)
                )
            }
        },
        ColorModelUI.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(index)
        parcel.writeInt(gradientDirection)
        parcel.writeString(lottieFileName)
        parcel.writeString(text)
        parcel.writeInt(backgroundGradient.size)
        backgroundGradient.forEach { it.writeToParcel(parcel, flags) }
        // This is written after the list, so the reader reaches it once all gradient entries are
        // consumed.
        solidColor.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MoodCheckIn> {

        override fun createFromParcel(parcel: Parcel): MoodCheckIn = MoodCheckIn(parcel)
        override fun newArray(size: Int): Array<MoodCheckIn?> = arrayOfNulls(size)
    }
}
