/*
 * Runs one of two parameterless actions on a shared EventTracker. Mode 0 re-reads the indication
 * from IndicationLocals.localIndication and rebuilds the tracker's indication node when it has
 * changed; any other mode calls onClick and returns true.
 */
package app.bridge

import app.model.Log2

class ClickableLambda(
    private val node: EventTracker,
    private val mode: Int,
) : oe.a_2 {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val localKey = IndicationLocals.localIndication
                val localValue = j1.j_2.i(node, localKey)
                val indication = localValue as? IndicationFactory
                // A non-null value that is not an IndicationFactory is reported, then stored as
                // null, which leaves the node with no indication.
                if (localValue != null && indication == null) {
                    Log2.report("clickable only supports IndicationNodeFactory instances provided to LocalIndication, but Indication was provided instead. Either migrate the Indication implementation to implement IndicationNodeFactory, or use the other clickable overload that takes an Indication parameter, and explicitly pass LocalIndication.current there. The Indication instance provided here was: $localValue")
                }

                val previousIndication = node.indication
                node.indication = indication
                if (previousIndication != null && indication != previousIndication) {
                    val indicationInstance = node.indicationNode
                    // This is skipped only when no node exists yet and deferIndication is set;
                    // otherwise the old node is undelegated before refreshIndicationNode builds a
                    // new one.
                    if (indicationInstance != null || !node.deferIndication) {
                        if (indicationInstance != null) {
                            node.undelegate(indicationInstance)
                        }
                        node.indicationNode = null
                        node.refreshIndicationNode()
                    }
                }

                return Unit
            }
            else -> {
                node.onClick.invoke()
                return true
            }
        }
    }
}
