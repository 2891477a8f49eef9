/*
 * Builds a FollowerAdapter for this fragment with a fresh UserDetailsDiffCallback.
 */
package ly.blissful.bliss.ui.commons.followFollowing

import ly.blissful.bliss.ui.commons.sortedListImp.UserDetailsDiffCallback

fun FollowerFragment.adapterGetter(firstName: String) = FollowerAdapter(this, firstName,
    UserDetailsDiffCallback()
)
