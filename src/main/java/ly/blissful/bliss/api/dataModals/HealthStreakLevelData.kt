package ly.blissful.bliss.api.dataModals

/**
 * The user's streak, health points and level as last shown, cached so the end-of-session wrapper
 * can count up from them. currentStreak is set from the user document (Long) and from the
 * wrapper's counter (Int), so it holds either.
 */
data class HealthStreakLevelData(
    var currentStreak: Number = 0L,
    var healthPoints: Long = 0L,
    var level: Int = 1
)
