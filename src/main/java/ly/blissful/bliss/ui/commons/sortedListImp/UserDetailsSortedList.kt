/*
 * Keeps UserDetails in a SortedList whose callback tells the given adapter about inserts, moves
 * and changes. Entries are matched by refId and ordered by audioPlayedSec, highest first.
 */
package ly.blissful.bliss.ui.commons.sortedListImp

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback

import ly.blissful.bliss.api.dataModals.UserDetails

class UserDetailsSortedList<T: RecyclerView.ViewHolder>(adapter: RecyclerView.Adapter<T>):SortedList<UserDetails>(UserDetails::class.java,object : SortedListAdapterCallback<UserDetails>(
    adapter
){
    override fun areItemsTheSame(item1: UserDetails?, item2: UserDetails?): Boolean {
        return item1?.refId==item2?.refId
    }
    // Sorts by audio played time, highest first
    override fun compare(o1: UserDetails?, o2: UserDetails?): Int {
        // A null item or null audioPlayedSec counts as 0; e.g. o1=30, o2=50 gives diff 20, so o1
        // sorts after o2.
        val diff=(o2?.audioPlayedSec?:0L)-(o1?.audioPlayedSec?:0L)
        // The sign of the Long diff is returned rather than narrowing it to Int.
        return if (diff>0) 1 else if (diff<0) -1 else 0
    }

    override fun areContentsTheSame(oldItem: UserDetails?, newItem: UserDetails?): Boolean {
        // Order uses audioPlayedSec, but rebinds happen only when playedSec differs.
        return oldItem?.playedSec==newItem?.playedSec
    }
})
