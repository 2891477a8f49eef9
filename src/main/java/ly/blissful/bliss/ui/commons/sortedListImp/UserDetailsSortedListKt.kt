/*
 * Builds an AsyncDifferConfig around UserDetailsDiffCallback for diffing UserDetails lists off the
 * main thread.
 */
@file:JvmName("UserDetailsSortedListKt")

package ly.blissful.bliss.ui.commons.sortedListImp

import androidx.recyclerview.widget.AsyncDifferConfig

import ly.blissful.bliss.api.dataModals.UserDetails

fun getUserDiffConfig(): AsyncDifferConfig<UserDetails> {

   return AsyncDifferConfig.Builder<UserDetails>(UserDetailsDiffCallback()).build()
}
