/*
 * Bluetooth route with a required name, which its toString prints.
 */
package audio.route

public data class BluetoothHeadsetRoute(public val name: String) : AudioRoute() {
  override fun toString(): String = "BluetoothHeadset(name=$name)"
}
