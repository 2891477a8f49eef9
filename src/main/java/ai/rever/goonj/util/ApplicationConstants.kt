/*
 * Shared identifiers for the media session tag and playback and download notifications.
 */
package ai.rever.goonj.util

const val MEDIA_SESSION_TAG = "audio_demo"

const val PLAYBACK_NOTIFICATION_ID = 1
const val PLAYBACK_CHANNEL_ID = "playback_channel"

const val DOWNLOAD_NOTIFICATION_ID = 2
const val DOWNLOAD_CHANNEL_ID = "download_channel"
