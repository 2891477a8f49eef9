package com.evdarex.attribution.internal.network

/** Inserts '_' after the first character of a matched device keyword. */
internal object MatchKeyMapper : (MatchResult) -> CharSequence {
    override fun invoke(match: MatchResult): CharSequence {
        // For example "iPhone" becomes "i_Phone"; the original letter case is kept.
        return "${match.value.first()}_${match.value.drop(1)}"
    }
}
