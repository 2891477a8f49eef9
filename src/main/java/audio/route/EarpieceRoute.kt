/*
 * Earpiece route whose name defaults to "Earpiece" and appears in toString.
 */
package audio.route

public data class EarpieceRoute(public val name: String = "Earpiece") : AudioRoute() {
  override fun toString(): String = "Earpiece(name=$name)"
}
