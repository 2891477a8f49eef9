/*
 * Names user-profile attributes for analytics, covering account details, streaks, subscription
 * state, health, assessment scores and engagement counters. The values are sent exactly as
 * written, so their mixed PascalCase and snake_case spellings are part of each property's
 * identity.
 */
package ly.blissful.bliss.api.analytics

const val DAYS_SINCE_LOGIN = "DaysSinceLogin"
const val PROFILE_IMAGE = "Photo"
const val EMAIL = "Email"
const val FIRST_NAME = "FirstName"
/**
 * Shares the value "source" with the event parameter keys, although here it names a user property.
 */
const val SOURCE_ACCOUNT_CREATION= "source"
const val NAME = "Name"
const val AGE = "Age"
const val GENDER = "Gender"
const val STREAK_DAY = "StreakDay"
const val LONGEST_STREAK = "LongestStreak"
const val INITIATED_COUNT = "InitiatedCount"
const val IS_PRO = "IsPro"
const val PRO_PLAN_TYPE = "ProPlanType"
const val REMAINING_DAYS = "RemainingDays"
const val HAS_ALEXA = "HasAlexa"
const val ACTIVE_DAYS = "ActiveDays"
const val AREA_OF_CHALLENGE = "AreaOfChallenge"
const val DAILY_MIN_GOAL = "DailyMinGoal"
const val ISONBOARDING_COMPLETE = "IsOnboardingComplete"
const val COUPON_CODE = "CouponCode"
const val SLEEP_START_HOUR = "SleepStartHour"
const val AUDIO_PLAYED_SEC = "AudioPlayedSec"
const val MIN_COMPLETED_TODAY = "MinCompletedToday"
/**
 * Snake_case, unlike the PascalCase keys above; changing the case would create a separate
 * property.
 */
const val HEALTH_POINT = "health_point"
const val SUBSCRIPTION_END_DATE = "SubscriptionEndDate"
const val SP5_COUNT = "SP5Count"
const val SP9_COUNT = "SP9Count"
const val IS_HEALTH_PERMISSION_GRANTED = "IsHealthPermissionGranted"
/**
 * The *_V0 keys and the *_REASSESSMENT keys below are distinct strings, so the first and later
 * results are stored as separate properties.
 */
const val GAD_ICD_SCORE_V0 = "gad_icd_score_v0"
const val PHQ4_DEPRESSION_SCORE_V0 = "phq4_depression_score_v0"
const val PHQ4_ANXIETY_SCORE_V0 = "phq4_anxiety_score_v0"
const val PHQ_ICD_SCORE_V0 = "phq_icd_score_v0"
/**
 * Has the same value as ANXIETY_SCORE_V0, so both constants write one property.
 */
const val PRE_USAGE_ANXIETY_SCORE = "pre_usage_anxiety_score"
const val PRE_USAGE_DEPRESSION_SCORE = "pre_usage_depression_score"
const val PHQ_ICD_SCORE_REASSESSMENT = "phq_icd_score"
const val PHQ4_DEPRESSION_SCORE_REASSESSMENT = "phq4_depression_score"
const val PHQ4_ANXIETY_SCORE_REASSESSMENT = "phq4_anxiety_score"
const val GAD_ICD_SCORE_REASSESSMENT = "gad_icd_score"
const val DEPRESSION_SCORE_V0 = "pre_usage_dep_score"
/**
 * "recent_dep_score" differs from RECENT_DEPRESSION_SCORE's "recent_depression_score", so these
 * are two properties.
 */
const val DEPRESSION_SCORE_REASSESSMENT = "recent_dep_score"
const val ANXIETY_SCORE_V0 = "pre_usage_anxiety_score"
/**
 * Has the same value as RECENT_ANXIETY_SCORE, so both constants write one property, unlike the
 * depression pair.
 */
const val ANXIETY_SCORE_REASSESSMENT = "recent_anxiety_score"
const val ANXIETY_SCORE_CHANGE = "anxiety_score_change"
const val DEPRESSION_SCORE_CHANGE = "depression_score_change"
const val CURRENT_LEVEL = "current_level"
const val RECENT_DEPRESSION_SCORE = "recent_depression_score"
const val RECENT_ANXIETY_SCORE = "recent_anxiety_score"
const val EHR_DATA = "ehr_data"
const val EHR_PHONE = "ehr_phone"
const val EHR_EMAIL = "ehr_email"
const val TYPEFORM_ONBOARDING_SOURCE = "typeform_onboarding_source"

const val BREATHWORK_COMPLETED = "breathwork_completed"
const val FORMS_COMPLETED = "forms_completed"

/**
 * The value is spelled "allotted" even though the constant name is not; the value is what gets
 * sent.
 */
const val SCREENING_ALLOTED = "screening_allotted"

/**
 * Separate from DAYS_ENGAGED_USER_PROP ("days_engaged"), so the counter and that property never
 * overwrite each other.
 */
const val DAYS_ENGAGED_COUNTER = "days_engaged_counter"
const val DAYS_ENGAGED_PERCENTAGE = "days_engaged_percentage"
const val DAYS_SINCE_LAST_ASSESSMENT = "days_since_last_assess"
const val RE_ASSESSMENT_COUNT = "re_assessment_count"
const val IS_BACKGROUND_FETCH_ENABLED = "is_background_fetch_enabled"
const val DAYS_ENGAGED_USER_PROP = "days_engaged"
