/*
 * Names the placeholder the library carousel draws when its session list is empty.
 */
package ly.blissful.bliss.ui.main.home.modules.library

enum class EmptyLibraryCarousel {
    EMPTY_FAVORITES,
    EMPTY_RECENTS,
    EMPTY_DOWNLOADS
}
