/*
 * Lists three form kinds, each given a title and a URL by the type-form helpers.
 */
package ly.blissful.bliss.common.settingsHelper

enum class TypeFormType{
    CONTACT_US,
    LEVEL_UP,
    REPORT_ISSUE
}
