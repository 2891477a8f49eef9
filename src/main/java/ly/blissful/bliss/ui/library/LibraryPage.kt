/*
 * Lists the three library pages, each of which LibraryHelper pairs with a content type to pick
 * strings.
 */
package ly.blissful.bliss.ui.library

enum class LibraryPage {
    FAVORITES, DOWNLOADS, RECENTS;
}
