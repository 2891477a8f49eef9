/*
 * Groups tags into four lists (goals, body, meditation, relaxation) and flattens them into a
 * Parcel by hand. Each list is written as its size followed by each Tag's own parcel data. CREATOR
 * reads the four blocks back in the same order, using each count to know how many Tag records
 * belong to the current list before the next count starts.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class Tags(
        val goals: ArrayList<Tag> = ArrayList<Tag>(),
        val body: ArrayList<Tag> = ArrayList<Tag>(),
        val meditation: ArrayList<Tag> = ArrayList<Tag>(),
        val relaxation: ArrayList<Tag> = ArrayList<Tag>()
) : Parcelable {

    /**
     * The order here is fixed: goals, body, meditation, relaxation. With goals holding two tags
     * and the rest empty, the parcel gets 2, two Tag records, then 0, 0, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(goals.size)
        for(g in goals){
            g.writeToParcel(parcel,flags)
        }
        parcel.writeInt(body.size)
        for(g in body){
            g.writeToParcel(parcel,flags)
        }
        parcel.writeInt(meditation.size)
        for(g in meditation){
            g.writeToParcel(parcel,flags)
        }
        parcel.writeInt(relaxation.size)
        for(g in relaxation){
            g.writeToParcel(parcel,flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tags> {
        override fun createFromParcel(parcel: Parcel): Tags {
            val goals= ArrayList<Tag>()
            val ngoals=parcel.readInt()
            for(i in 0 until ngoals){
                goals.add(Tag.CREATOR.createFromParcel(parcel))
            }
            val body= ArrayList<Tag>()
            val nbody=parcel.readInt()
            for(i in 0 until nbody){
                body.add(Tag.CREATOR.createFromParcel(parcel))
            }
            val meditation= ArrayList<Tag>()
            val nmeditation=parcel.readInt()
            for(i in 0 until nmeditation){
                meditation.add(Tag.CREATOR.createFromParcel(parcel))
            }
            val relaxation= ArrayList<Tag>()
            // This count belongs to the relaxation list, the last block written.
            val night=parcel.readInt()
            for(i in 0 until night){
                relaxation.add(Tag.CREATOR.createFromParcel(parcel))
            }
            return Tags(goals,body, meditation, relaxation)
        }

        override fun newArray(size: Int): Array<Tags?> {
            return arrayOfNulls(size)
        }
    }
}
