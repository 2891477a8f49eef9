/*
 * Filters network items by the info on their connection: mode 0 accepts only nested info wrapping
 * direct info, and any other mode accepts direct or nested info; the two shared instances cover
 * both cases.
 */
package app.typecheck

import info.DirectNetworkInfo
import info.NestedNetworkInfo
import info.NetworkInfo
import item.NetworkItem

class TypeMatcher(val mode: Int) : (NetworkItem) -> Boolean {
    companion object {
        @JvmField
        val nestedMatcher = TypeMatcher(0)

        @JvmField
        val directMatcher = TypeMatcher(1)
    }

    override fun invoke(it: NetworkItem): Boolean {
        when (this.mode) {
            0 -> {
                val info: NetworkInfo? = it.getConnection().getInfo()
                return info != null && info is NestedNetworkInfo && info.getInner() is DirectNetworkInfo
            }
            else -> {
                val info2: NetworkInfo? = it.getConnection().getInfo()
                // Any mode other than 0 reaches this branch, and nested info passes here whatever
                // its inner value is.
                return info2 != null && (info2 is DirectNetworkInfo || info2 is NestedNetworkInfo)
            }
        }
    }
}
