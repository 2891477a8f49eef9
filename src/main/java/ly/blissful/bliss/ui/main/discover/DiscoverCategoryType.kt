/*
 * Lists the discover categories sleep and meditate, plus none.
 */
package ly.blissful.bliss.ui.main.discover

enum class DiscoverCategoryType{
    sleep,meditate,none
}
