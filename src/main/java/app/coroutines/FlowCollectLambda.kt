/*
 * Collects a provider's interaction stream and hands each item to an InteractionCollector bound to
 * the target. The kind only selects the collector's mode: 0 and 1 pass their own value, and any
 * other kind passes 2.
 */
package app.coroutines

import focusnode.InteractionTarget
import interaction.InteractionProvider
import tasks.TaskScope

class FlowCollectLambda(
  val collector: InteractionProvider,
  val flowSource: InteractionTarget,
  val kind: Int,
) : suspend (TaskScope) -> Unit {
  override suspend fun invoke(scope: TaskScope) {
    when (kind) {
      0 -> {
        val interactions = collector.interactions()
        interactions.collect(InteractionCollector(flowSource, 0))
      }
      1 -> {
        val interactions = collector.interactions()
        interactions.collect(InteractionCollector(flowSource, 1))
      }
      else -> {
        val interactions = collector.interactions()
        interactions.collect(InteractionCollector(flowSource, 2))
      }
    }
  }
}
