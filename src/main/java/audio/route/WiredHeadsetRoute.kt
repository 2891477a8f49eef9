/*
 * Wired headset route whose name defaults to "Wired Headset", printed by toString.
 */
package audio.route

public data class WiredHeadsetRoute(public val name: String = "Wired Headset") : AudioRoute() {
  override fun toString(): String = "WiredHeadset(name=$name)"
}
