/*
 * Shared constants: package names checked for installation, a store link prefix, notification ids,
 * and request codes for the health alarms' PendingIntents.
 */
@file:JvmName("HealthConnectHelperKt")

package ly.blissful.bliss.ui.health

const val HEALTH_CONNECT_PLAY_STORE_URL = "com.google.android.apps.healthdata"
const val GOOGLE_FIT_PLAY_STORE_URL = "com.google.android.apps.fitness"
const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="
/**
 * Reusing an id lets a later post replace, or a removal clear, the earlier notification of that
 * kind.
 */
const val SLEEP_REPORT = 1000
const val SLEEP_REMINDER = 1001
const val STEPS_REMAINING = 1002
const val STEPS_GOAL_COMPLETED = 1003
const val MINDFUL_GOAL_COMPLETED = 1005
const val BACKGROUND_DELIVERY_REQUEST_CODE = 101
const val KEY_SLEEP_NOTIFICATION_BUNDLE = "key_sleep_notification_bundle"
const val KEY_SLEEP_NOTIFICATION = "key_sleep_notification"
const val SLEEP_NOTIFICATION_REQUEST_CODE = 100
