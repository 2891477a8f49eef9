/*
 * These string constants are the values stored in SessionLocal's sessionState, from,
 * sessionQuality and tag fields, and SessionLocal also uses several of them as defaults. JvmName
 * sets the Java class name for these top-level constants to SessionLocalKt. The fields are plain
 * Strings, so nothing limits them to this set. Code that compares them must use these exact texts,
 * and changing a text breaks any comparison with a value that was saved or parcelled earlier.
 */
@file:JvmName("SessionLocalKt")

package ly.blissful.bliss.api.dataModals

/**
 * The values from here through unknown_session are playback states for sessionState, and
 * loading_session is the default for a new SessionLocal.
 */
const val loading_session = "loading session"
const val playing_session = "playing session"
const val paused_session = "paused session"
const val buffering_session = "buffering session"
const val completed_session = "completed session"
const val un_stared_session = "un_started session"
const val explored_session = "explored session"
const val unknown_session = "unknown session"
/**
 * un_set is the default value of tag.
 */
const val un_set = "un_set"

/**
 * these are used to signify from where did the user launch
 * the session
 * */
const val unknown_source = "unknown_source"
/**
 * Each launch source's text is the same as its constant name except on_boarding_course_source,
 * which adds an extra underscore.
 */
const val creator_profile_source = "creator_profile_source"
const val body_course_source = "body_course_source"
const val announcement_course_source = "announcement_course_source"
const val onBoarding_course_source = "on_boarding_course_source"
const val fav_session_source = "fav_session_source"
const val body_session_source = "body_session_source"
const val recommended_course_source = "recommended_course_source"
const val meditation_source = "meditation_source"
const val relaxation_source = "relaxation_source"
const val fundamental_source = "fundamental_source"
const val my_journey_source = "my_journey_source"
const val home_trending_source = "home_trending_source"
const val home_favourite_source = "home_favourite_source"
const val announcement_source = "announcement_source"
const val today_workout_source = "today_workout_source"
const val history_source = "history_source"


/**
 * These are the values for sessionQuality, and unknown_session_quality is the default until a
 * quality is set.
 */
const val hd1080_session_quality = "hd_1080_quality"
const val hd720_session_quality = "hd_720_quality"
const val high_res_quality = "high_res_quality"
const val large_session_quality = "large_quality"
const val medium_session_quality = "medium_quality"
const val small_session_quality = "small_quality"
const val default_quality = "default_quality"
const val unknown_session_quality = "unknown_quality"
