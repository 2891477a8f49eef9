/*
 * Abstract base for descriptors carrying an offset and a limit, both defaulting to 0. Subclasses
 * must implement process and may override resolve, which returns null by default. The mode field
 * chooses the toString format. The companion builds SimpleDescriptor instances.
 */
package versioning

import actions.ActionContext
import metrics.WindowMetricsFactory
import processing.ProcessingContext
import referrer.ReferrerProvider
import resolution.Resolution
import resolution.SpanUtils

abstract class Descriptor(val offset: Int = 0, val limit: Int = 0) {
    var mode: Int = 1

    open fun resolve(referrer: ReferrerProvider?): Resolution? {
        return null
    }

    override fun toString(): String {
        // Mode 1, the default, prints only the simple class name, or an empty string for anonymous
        // classes; any other mode uses the default Object format.
        return when (mode) {
            1 -> this::class.simpleName ?: ""
            else -> super.toString()
        }
    }

    abstract fun process(
        referrer: ReferrerProvider?,
        value: WindowMetricsFactory?,
        description: SpanUtils?,
        preProcessor: ActionContext?,
        frame: ProcessingContext
    )

    companion object {
        // Passes the sum of offset and limit, so offset 3 and limit 4 give 7, along with 1.
        fun create(descriptor: Descriptor): SimpleDescriptor {
            return SimpleDescriptor(
                descriptor.offset + descriptor.limit,
                1
            )
        }

        fun createDefault(): SimpleDescriptor {
            return SimpleDescriptor(0, 1)
        }
    }
}
