/*
 * Holds the title, subtitle, Int image value and button label for a home screen card.
 */
package ly.blissful.bliss.ui.health.model

data class HealthConnectHomeScreenData(
    val title: String,
    val subTitle: String,
    val image: Int,
    val buttonText: String
)
