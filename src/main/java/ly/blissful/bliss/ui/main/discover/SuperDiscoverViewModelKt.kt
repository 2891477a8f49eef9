/*
 * String tag ids; SuperDiscoverViewModel passes the first three to getTagsFromTagId to load its
 * lists.
 */
@file:JvmName("SuperDiscoverViewModelKt")

package ly.blissful.bliss.ui.main.discover

const val superDiscoverSleep = "superDiscoverSleep"

const val superDiscoverGuided = "superDiscoverGuided"

const val superDiscoverMusic = "superDiscoverMusic"

const val superDiscoverCourse = "superDiscoverCourse"
