/*
 * Declares three share-channel constants; no behaviour is attached to them here.
 */
package ly.blissful.bliss.common.settingsHelper

enum class SocialMediaType(){
    WHATSAPP,
    MESSAGE,
    OTHER
}
