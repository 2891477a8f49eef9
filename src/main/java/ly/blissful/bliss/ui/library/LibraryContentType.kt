/*
 * Lists the four kinds of content that LibraryHelper labels for each library page.
 */
package ly.blissful.bliss.ui.library

enum class LibraryContentType {
    SESSION,
    BREATHWORK,
    WORKSHEET,
    COURSE
}
