package app.eldetro.module

import ai.pelletia.eldetro.StartOptionsRecord
import providers.TypeProvider

// Supplies the record's Kotlin class when asked.
object StartOptionsClassGetter : TypeProvider {
  /**
   * Used as the class supplier for the lazy descriptor of start's argument.
   */
  override fun invoke(): Any = StartOptionsRecord::class
}
