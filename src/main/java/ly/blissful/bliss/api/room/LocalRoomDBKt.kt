/*
 * Holds one database for the whole process, built on first read.
 */
@file:JvmName("LocalRoomDBKt")

package ly.blissful.bliss.api.room

val localRoomDb by lazy { LocalRoomDB.getInstance() }
