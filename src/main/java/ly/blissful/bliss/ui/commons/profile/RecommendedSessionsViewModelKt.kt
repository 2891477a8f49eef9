/*
 * Tag keys passed to getSessionsFromTag, one for each recommendation list.
 */
@file:JvmName("RecommendedSessionsViewModelKt")

package ly.blissful.bliss.ui.commons.profile

const val SLEEP_RECOMMENDATION_TAG = "sleepRecommendation"
const val WALK_RECOMMENDATION_TAG = "walkRecommendation"
const val ME_RECOMMENDATION_TAG = "meRecommendation"
