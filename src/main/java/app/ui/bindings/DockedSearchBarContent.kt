package app.ui.bindings

import searchbar.DockedSearchBarScope

/**
 * Empty content of a DockedSearchBar; it only skips its group when nothing changed.
 */
public object DockedSearchBarContent : (DockedSearchBarScope, r0.m_2?, Int) -> Unit {
    override fun invoke(
        scope: DockedSearchBarScope,
        composer: r0.m_2?,
        changed: Int,
    ) {
        // The body runs only when bit 0x10 is set and bit 0x01 is clear. For example, 16 or 18
        // passes and 17 does not.
        if ((changed and 0x11) == 16) {
            // With those bits set, the composer must be an r0.I_2, otherwise the cast throws.
            val composerImpl = composer as r0.I_2
            if (composerImpl.A()) {
                composerImpl.R()
            }
        }
    }
}
