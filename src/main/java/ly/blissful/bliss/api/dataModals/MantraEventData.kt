/*
 * Mantra event payload; every property has a default, allowing no-argument construction.
 */
package ly.blissful.bliss.api.dataModals

data class MantraEventData(
    var startImage: String = "",
    var middleText: String = "",
    var mantra: Mantra = Mantra(),
    var secondaryText: String = "",
    var userDetails: UserDetails = UserDetails()
)
