/*
 * Speakerphone route whose name defaults to "Speakerphone", printed by toString.
 */
package audio.route

public data class SpeakerphoneRoute(public val name: String = "Speakerphone") : AudioRoute() {
  override fun toString(): String = "Speakerphone(name=$name)"
}
