/*
 * Maps library cards and pages to strings. contentType classifies a UniversalCardData by which
 * content field is set. The LibraryPage extensions then pair a page with that type to give a
 * heading, a source string or a back-click source string; session clicks use a page-only string.
 * Every when is exhaustive over the enums, so adding a page or a content type stops these from
 * compiling until each new case gets a string.
 */
package ly.blissful.bliss.ui.library

import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.ui.library.LibraryPage.DOWNLOADS
import ly.blissful.bliss.ui.library.LibraryPage.FAVORITES
import ly.blissful.bliss.ui.library.LibraryPage.RECENTS

object LibraryHelper {
    /**
     * Checks the fields in a fixed order, so a card with both session and breathwork set counts as
     * SESSION. A card with none of the three set, including an empty one, falls through to COURSE.
     */
    fun UniversalCardData.contentType(): LibraryContentType = when {
        session != null -> LibraryContentType.SESSION
        breathwork != null -> LibraryContentType.BREATHWORK
        worksheetExercisesModel != null -> LibraryContentType.WORKSHEET
        else -> LibraryContentType.COURSE
    }

    /**
     * Gives the heading for one page's section of one content type. For example, FAVORITES with
     * BREATHWORK gives "Favorite Breathworks".
     */
    fun LibraryPage.title(libraryContentType: LibraryContentType): String =
        when (this) {
            RECENTS -> when (libraryContentType) {
                LibraryContentType.SESSION -> "Recent Sessions"
                LibraryContentType.BREATHWORK -> "Recent Breathworks"
                LibraryContentType.WORKSHEET -> "Recent Worksheets"
                LibraryContentType.COURSE -> "Recent Courses"
            }

            FAVORITES -> when (libraryContentType) {
                LibraryContentType.SESSION -> "Favorite Sessions"
                LibraryContentType.BREATHWORK -> "Favorite Breathworks"
                LibraryContentType.WORKSHEET -> "Favorite Worksheets"
                LibraryContentType.COURSE -> "Favorite Courses"
            }

            DOWNLOADS -> when (libraryContentType) {
                LibraryContentType.SESSION -> "Downloaded Sessions"
                LibraryContentType.BREATHWORK -> "Downloaded Breathworks"
                LibraryContentType.WORKSHEET -> "Downloaded Worksheets"
                LibraryContentType.COURSE -> "Downloaded Courses"
            }
        }

    /**
     * Builds "<Type>Carousel.<Page>". Worksheets use the word Exercises, so WORKSHEET on RECENTS
     * gives "ExercisesCarousel.Recents".
     */
    fun LibraryPage.source(libraryContentType: LibraryContentType): String =
        when (this) {
            RECENTS -> when (libraryContentType) {
                LibraryContentType.SESSION -> "SessionsCarousel.Recents"
                LibraryContentType.BREATHWORK -> "BreathworksCarousel.Recents"
                LibraryContentType.WORKSHEET -> "ExercisesCarousel.Recents"
                LibraryContentType.COURSE -> "CoursesCarousel.Recents"
            }

            LibraryPage.FAVORITES -> when (libraryContentType) {
                LibraryContentType.SESSION -> "SessionsCarousel.Favorites"
                LibraryContentType.BREATHWORK -> "BreathworksCarousel.Favorites"
                LibraryContentType.WORKSHEET -> "ExercisesCarousel.Favorites"
                LibraryContentType.COURSE -> "CoursesCarousel.Favorites"
            }

            DOWNLOADS -> when (libraryContentType) {
                LibraryContentType.SESSION -> "SessionsCarousel.Downloads"
                LibraryContentType.BREATHWORK -> "BreathworksCarousel.Downloads"
                LibraryContentType.WORKSHEET -> "ExercisesCarousel.Downloads"
                LibraryContentType.COURSE -> "CoursesCarousel.Downloads"
            }
        }

    /**
     * Uses the same page and type pairing as source, but in "<Page>.All<Type>" form. For example,
     * DOWNLOADS with COURSE gives "Downloads.AllCourses". Worksheets again appear as Exercises.
     */
    fun LibraryPage.backClickSource(libraryContentType: LibraryContentType): String =
        when (this) {
            RECENTS -> when (libraryContentType) {
                LibraryContentType.SESSION -> "Recents.AllSessions"
                LibraryContentType.BREATHWORK -> "Recents.AllBreathworks"
                LibraryContentType.WORKSHEET -> "Recents.AllExercises"
                LibraryContentType.COURSE -> "Recents.AllCourses"
            }

            FAVORITES -> when (libraryContentType) {
                LibraryContentType.SESSION -> "Favorites.AllSessions"
                LibraryContentType.BREATHWORK -> "Favorites.AllBreathworks"
                LibraryContentType.WORKSHEET -> "Favorites.AllExercises"
                LibraryContentType.COURSE -> "Favorites.AllCourses"
            }

            DOWNLOADS -> when (libraryContentType) {
                LibraryContentType.SESSION -> "Downloads.AllSessions"
                LibraryContentType.BREATHWORK -> "Downloads.AllBreathworks"
                LibraryContentType.WORKSHEET -> "Downloads.AllExercises"
                LibraryContentType.COURSE -> "Downloads.AllCourses"
            }
        }

    /**
     * Depends only on the page, not the content type, and returns the page name with only its
     * first letter in capitals.
     */
    fun LibraryPage.sessionClickSource(): String =
        when (this) {
            RECENTS -> "Recents"
            FAVORITES -> "Favorites"
            DOWNLOADS -> "Downloads"
        }
}
