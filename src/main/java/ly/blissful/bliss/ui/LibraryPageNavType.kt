/*
 * Converts a LibraryPage to and from its enum name, both when parsed from a route string and when
 * stored in a Bundle. get returns null when the key is absent, and parseValue throws for an
 * unknown name.
 */
package ly.blissful.bliss.ui

import android.os.Bundle
import androidx.navigation.NavType
import ly.blissful.bliss.ui.library.LibraryPage

/**
 * The "page" argument of LibraryController: travels as the page's name (as navigateToLibraryController
 * writes it) and is kept in the bundle as that name.
 */
class LibraryPageNavType : NavType<LibraryPage>(isNullableAllowed = false) {

    override fun get(bundle: Bundle, key: String): LibraryPage? =
        bundle.getString(key)?.let { parseValue(it) }

    override fun parseValue(value: String): LibraryPage = LibraryPage.valueOf(value)

    override fun put(bundle: Bundle, key: String, value: LibraryPage) {
        bundle.putString(key, value.name)
    }
}
