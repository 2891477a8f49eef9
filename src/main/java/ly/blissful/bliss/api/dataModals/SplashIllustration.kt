/*
 * Mutable holder for an image resource id plus a text and subtext.
 */
package ly.blissful.bliss.api.dataModals

class SplashIllustration(var imageResId: Int,
                         var text: String,
                         var subtext: String)
