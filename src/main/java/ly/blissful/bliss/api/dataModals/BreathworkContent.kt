/*
 * Audio and animation sources for a breathwork session; every field defaults empty.
 */
package ly.blissful.bliss.api.dataModals

data class BreathworkContent(
    val audioLink: String = "",
    val audioFileName: String = "",
    val lottieUrl:String = "",
    val lottieFileName: String = "",
)
