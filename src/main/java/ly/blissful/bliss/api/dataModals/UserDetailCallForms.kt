/*
 * Exposes UserDetails level values as function calls; percentCompleted truncates, so a progress of
 * 0.456 gives 45.
 */
package ly.blissful.bliss.api.dataModals

/*
 * The level call forms of the older profile header Fragment (UserDetailHeaderFragmentKt), over the
 * level curve of UserDetail.kt.
 */

fun UserDetails.minutesToLevelUp(): Int = healthPointsToLevelUp

fun UserDetails.nextLevel(): Int = nextLevel

// The progress through the current level, in percent (0 to 100).
fun UserDetails.percentCompleted(): Int = (progress * 100).toInt()
