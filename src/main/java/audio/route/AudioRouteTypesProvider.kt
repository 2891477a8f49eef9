/*
 * Each call builds a new list of the four route classes, in a fixed order.
 */
package audio.route

internal val AudioRouteTypesProvider = {
  listOf(
    BluetoothHeadsetRoute::class.java,
    WiredHeadsetRoute::class.java,
    EarpieceRoute::class.java,
    SpeakerphoneRoute::class.java,
  )
}
