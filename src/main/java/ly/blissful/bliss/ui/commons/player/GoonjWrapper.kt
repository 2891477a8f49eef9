/*
 * Lists the player screen's states: loading, start, player and end.
 */
package ly.blissful.bliss.ui.commons.player

enum class GoonjWrapper {
    LOADING, START, PLAYER, END
}
