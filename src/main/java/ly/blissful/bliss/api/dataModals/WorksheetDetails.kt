/*
 * Describes a worksheet's text, duration, image link and background gradient colours with a
 * direction; every property has a default, so a no-argument constructor exists.
 */
package ly.blissful.bliss.api.dataModals

data class WorksheetDetails(
    val description: String = "",
    val duration: Int = 2,
    val identifier: String = "",
    val name: String = "",
    val shortDescription: String = "",
    var imageLink:String? = "",
    val backgroundGradient:List<ColorModelUI> = arrayListOf(),
    val gradientDirection: Int = 1

)
