/*
 * Matches UserDetails entries by refId and treats them as unchanged while playedSec is equal, so a
 * differ can compute list updates.
 */
package ly.blissful.bliss.ui.commons.sortedListImp

import androidx.recyclerview.widget.DiffUtil

import ly.blissful.bliss.api.dataModals.UserDetails

class UserDetailsDiffCallback:DiffUtil.ItemCallback<UserDetails>() {
        override fun areItemsTheSame(oldItem: UserDetails, newItem: UserDetails): Boolean {
            return oldItem.refId==newItem.refId
        }

        override fun areContentsTheSame(oldItem: UserDetails, newItem: UserDetails): Boolean {
            // Only playedSec is compared, so edits to other fields alone do not trigger a rebind.
            return oldItem.playedSec==newItem.playedSec
        }

    }
