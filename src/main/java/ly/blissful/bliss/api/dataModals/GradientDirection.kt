/*
 * Names eight gradient directions, each paired with a distinct integer code from 0 to 7.
 */
package ly.blissful.bliss.api.dataModals

enum class GradientDirection(val value: Int) {
    top_to_bottom(0),
    bottom_to_top(1),
    left_to_right(2),
    right_to_left(3),
    topLeft_to_bottomRight(4),
    topRight_to_bottomLeft(5),
    bottomRight_to_topLeft(6),
    bottomLeft_to_topRight(7),
}
