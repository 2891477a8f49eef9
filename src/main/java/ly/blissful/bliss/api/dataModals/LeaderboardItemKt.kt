/*
 * Integer codes naming leaderboard periods, from daily (1) to overall (5).
 */
package ly.blissful.bliss.api.dataModals

const val LEADERBOARD_DAILY = 1

const val LEADERBOARD_WEEKLY = 2

const val LEADERBOARD_MONTHLY = 3

const val LEADERBOARD_YEARLY = 4

const val LEADERBOARD_OVERALL = 5
