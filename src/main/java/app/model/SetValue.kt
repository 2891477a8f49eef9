/*
 * Wraps one value as a StateUpdate; equality compares that value, and toString prints it as
 * Set(value=...).
 */
package app.model

data class SetValue(val value: Any?) : StateUpdate {
  override fun toString(): String = "Set(value=$value)"
}
