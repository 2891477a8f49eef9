/*
 * String keys used as parameter names in analytics event bundles for sessions, tracks, sharing,
 * search, journeys and notifications.
 */
package ly.blissful.bliss.api.analytics

const val USER_ID = "user_id"

/**
 * SESSION_ID ("session_id") and SESSION__ID ("sessionId") are different keys, so each event must
 * use the one its consumers read.
 */
const val SESSION_ID = "session_id"
const val SESSION_NAME = "session_name"
const val DIRECTION = "direction"
const val SESSION_FAV = "session_fav"
const val SESSION_DURATION = "session_duration"
const val SESSION_QUALITY = "session_quality"
const val SESSION_PROGRESS = "progress"
const val SESSION_LINK = "session_link"
const val SESSION_HOLDER = "session_holder"
const val TEACHER_ID = "teacher_id"
const val COURSE_ID = "course_id"
const val SESSION_TYPE = "session_type"
const val SESSION_FROM = "session_from"
const val SESSION_POINT5 = "session_point5"
const val SESSION_POINT9 = "session_point9"
const val SESSION_PLAYED_FOR = "session_played_for"
const val TRACK_ID = "track_id"
const val TRACK_ENDED = "track_ended"
const val SESSION_SHARE_EVENT = "session_share_event"
const val SESSION_SHARE_SOURCE = "share_source"
const val SEARCH_TEXT = "search_text"

const val KEY_NAME = "name"
/**
 * Same "source" key that BillingEvent.kt writes as a literal.
 */
const val FAV_EVENT_SOURCE = "source"
const val JOURNEY_ID = "journey_id"
const val SESSION_STATE = "session_state"
const val POSITION = "position"
const val SESSION__ID = "sessionId"
const val NOTIFICATION_ID = "notification_id"
const val SESSION_INVOKED_AT = "session_invoked_at"

/**
 * This is an event name rather than a parameter key.
 */
const val WRAPPER_CLICK_PRESS_EVENT = "wrapper_click"
