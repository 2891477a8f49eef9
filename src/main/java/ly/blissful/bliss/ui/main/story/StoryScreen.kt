/*
 * Six ordered story screens, each carrying its zero-based step index.
 */
package ly.blissful.bliss.ui.main.story

enum class StoryScreen(val step: Int) {
    ScreenA(0),
    ScreenB(1),
    ScreenC(2),
    ScreenD(3),
    ScreenE(4),
    ScreenF(5)
}
