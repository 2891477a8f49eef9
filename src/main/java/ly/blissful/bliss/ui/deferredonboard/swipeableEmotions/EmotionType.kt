/*
 * Two emotion categories, anxiety and depression, named in lowercase.
 */
package ly.blissful.bliss.ui.deferredonboard.swipeableEmotions

enum class EmotionType(){
    anxiety,
    depression
}
