/*
 * Packs many small, unrelated callbacks into one zero-argument function whose body is chosen by
 * id, with first and second holding the values each body casts and uses. Bodies cover a datastore
 * file path, value reads, a walk that applies semantics along a modifier chain, and layer shape
 * and clip updates. Others forward events, refresh accessibility after scrolling, remove listeners
 * and observers, load a script, build log text, or open shared preferences. Callers choose the id
 * at construction, so first and second must match the types that id's branch casts them to, or
 * invoke throws ClassCastException.
 */
package app.replay

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.lifecycle.m_2
import androidx.lifecycle.r_2
import collections.NodeVector
import com.amplitude.android.sessionreplay.config.ConfigManager
import consumers.ConsumerNode
import graphics.GraphicsScope
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import listeners.DetachListener
import locals.LocalKeys
import modifiers.NodeHandler
import nodes.LayerCoordinator
import nodes.NodeUtils
import nodes.SemanticsModifierNode
import platform.AccessibilityHelper
import platform.AttachListener
import platform.ComposeHostView
import platform.ScrollObservation
import provided.ProvidedValue
import rects.RectFactory
import scopes.Scope
import scopes.ScopeOwner
import semantics.SemanticsConfig
import semantics.SemanticsEntry
import semantics.SemanticsReceiver
import session.MetaEvent
import session.ReplayScriptConfig
import session.UploadResult
import values.ValueSource

class LambdaDispatcher(val first: Any?, val id: Int, val second: Any?) : Lambda<Any?>(0), () -> Any? {

    /**
     * Builds the id 15 configuration summary, with the title as first and the manager as second.
     */
    constructor(manager: ConfigManager, title: String) : this(title, 15, manager)

    /**
     * Ids 0 to 19 each have their own branch, and any other id opens shared preferences named by
     * second in private mode.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                val context = first as Context
                // For a fileName of settings this yields
                // filesDir/datastore/settings.preferences_pb under the application context.
                val fileName = (second as PreferencesDataStoreProperty).fileName + ".preferences_pb"
                File(context.applicationContext.filesDir, "datastore/$fileName")
            }
            // Ids 1 and 3 return Unit and hand their value back by writing into the ObjectRef
            // passed as first.
            1 -> {
                (first as Ref.ObjectRef<Any?>).element = NodeUtils.lookup(second as ConsumerNode, LocalKeys.KEY)
                Unit
            }
            2 -> {
                (first as ScopeOwner).onScope.invoke(second as Scope)
                Unit
            }
            3 -> {
                (first as Ref.ObjectRef<Any?>).element = (second as ValueSource).read()
                Unit
            }
            4 -> {
                (first as NodeHandler).handle(second as Modifier.Node)
                Unit
            }
            5 -> {
                // Applies the semantics of every semantics modifier node in the chain, walking from the tail upwards
                val chain = (first as LayoutNode).nodes
                val ref = second as Ref.ObjectRef<Any?>
                // The chain-wide aggregate is checked first, so a chain with no node carrying kind
                // bit 8 skips the walk entirely. Otherwise nodes are visited from the tail towards
                // the head through parent links.
                if ((chain.aggregateChildKindSet and 8) != 0) {
                    var node: Modifier.Node? = chain.tail
                    while (node != null) {
                        if ((node.kindSet and 8) != 0) {
                            var current: Modifier.Node? = node
                            // Each matching node is expanded depth first over its delegates. The
                            // stack is allocated lazily, and only when a node has more than one
                            // matching delegate.
                            var stack: NodeVector? = null
                            while (current != null) {
                                if (current is SemanticsModifierNode) {
                                    // Clearing runs before merging, so a node asking for both sets
                                    // the merge flag on the fresh config. ref.element must already
                                    // hold a SemanticsConfig, or the casts below throw.
                                    if (current.shouldClearDescendantSemantics) {
                                        val config = SemanticsConfig()
                                        ref.element = config
                                        config.clearDescendants = true
                                    }
                                    if (current.shouldMergeDescendantSemantics) {
                                        (ref.element as SemanticsConfig).mergeDescendants = true
                                    }
                                    current.applySemantics(ref.element as SemanticsReceiver)
                                } else if ((current.kindSet and 8) != 0 && current is DelegatingNode) {
                                    var delegate: Modifier.Node? = current.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 8) != 0) {
                                            // With exactly one matching delegate the walk moves
                                            // straight into it. From the second match on, the
                                            // pending node and every further match are pushed for
                                            // later.
                                            count++
                                            if (count == 1) {
                                                current = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = NodeVector(0, arrayOfNulls<Modifier.Node>(16))
                                                }
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    // continue skips the pop, so the single delegate now held in
                                    // current is processed next.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                current = NodeUtils.pop(stack)
                            }
                        }
                        node = node.parent
                    }
                }
                Unit
            }
            6 -> {
                // The block writes into the shared layer scope, whose shape and clip are then
                // compared against the coordinator's stored values.
                val block = first as (GraphicsScope) -> Unit
                val scope = LayerCoordinator.scope
                block.invoke(scope)
                val coordinator = second as LayerCoordinator
                val sameShape = coordinator.shape == scope.shape
                val clip = scope.clip
                val clipChanged = coordinator.clip != clip
                if (!sameShape || clipChanged) {
                    coordinator.shape = scope.shape
                    coordinator.clip = clip
                    // Semantics are invalidated only once a shape has been applied before, and
                    // then only when clipping changed or clipping is on and the shape changed. The
                    // first run therefore updates without invalidating.
                    if (coordinator.shapeApplied && (clipChanged || (clip && !sameShape))) {
                        coordinator.layoutNode.invalidateSemantics()
                    }
                }
                coordinator.shapeApplied = true
                // The outline is rebuilt on every run from the scope's size, layout direction and
                // density, even when nothing changed.
                scope.outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density)
                Unit
            }
            // Ids 7 and 8 forward the key or generic motion event to the view's dispatch and
            // return its result.
            7 -> AndroidComposeView.`access$dispatchKeyEvent$s408734394`(first as AndroidComposeView, second as KeyEvent)
            8 -> AndroidComposeView.`access$dispatchGenericMotionEvent$s408734394`(first as AndroidComposeView, second as MotionEvent)
            9 -> {
                // Refreshes accessibility state after a scroll position changed
                val helper = second as AccessibilityHelper
                val observation = first as ScrollObservation
                val horizontal = observation.horizontalRange
                val vertical = observation.verticalRange
                val oldHorizontal = observation.oldHorizontal
                val oldVertical = observation.oldVertical
                // A delta is zero unless both the current range value and the last seen value
                // exist. Moving from 10f to 25f gives 15f, which triggers the refresh.
                val deltaX = if (horizontal != null && oldHorizontal != null) (horizontal.value.invoke() as Number).toFloat() - oldHorizontal else 0.0f
                val deltaY = if (vertical != null && oldVertical != null) (vertical.value.invoke() as Number).toFloat() - oldVertical else 0.0f
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    val virtualId = helper.toVirtualId(observation.id)
                    val firstEntry = helper.currentEntries().get(helper.firstTrackedId) as SemanticsEntry?
                    if (firstEntry != null) {
                        // An IllegalStateException while rebuilding either tracked node's info is
                        // swallowed, so the rest of the refresh still runs.
                        try {
                            helper.firstNodeInfo?.update(helper.createNodeInfo(firstEntry))
                        } catch (e: IllegalStateException) {
                            // ignored
                        }
                    }
                    val secondEntry = helper.currentEntries().get(helper.secondTrackedId) as SemanticsEntry?
                    if (secondEntry != null) {
                        try {
                            helper.secondNodeInfo?.update(helper.createNodeInfo(secondEntry))
                        } catch (e: IllegalStateException) {
                            // ignored
                        }
                    }
                    helper.view.invalidate()
                    val scrolledEntry = helper.currentEntries().get(virtualId) as SemanticsEntry?
                    val layoutNode = scrolledEntry?.node?.layoutNode
                    // Ranges are stored and the change announced only when the scrolled id still
                    // maps to an entry with a layout node.
                    if (layoutNode != null) {
                        if (horizontal != null) {
                            helper.horizontalRanges.set(virtualId, horizontal)
                        }
                        if (vertical != null) {
                            helper.verticalRanges.set(virtualId, vertical)
                        }
                        helper.notifyChanged(layoutNode)
                    }
                }
                // The last seen values are updated whether or not anything moved, so the next call
                // measures its delta from here.
                if (horizontal != null) {
                    observation.oldHorizontal = horizontal.value.invoke() as Float?
                }
                if (vertical != null) {
                    observation.oldVertical = vertical.value.invoke() as Float?
                }
                Unit
            }
            10 -> {
                (first as ComposeHostView).removeOnAttachStateChangeListener(second as AttachListener)
                Unit
            }
            11 -> {
                (first as ComposeHostView).removeOnAttachStateChangeListener(second as DetachListener)
                Unit
            }
            12 -> {
                (first as r_2).removeObserver(second as m_2)
                Unit
            }
            13 -> {
                val context = first as Context
                val script = try {
                    // A failed asset read yields an empty script, so the token replacement then
                    // returns an empty string rather than throwing.
                    context.assets.open("amp-rrweb.js").bufferedReader().use { it.readText() }
                } catch (e: IOException) {
                    ""
                }
                script.replace("__AMP_HANDSHAKE_TOKEN__", (second as ReplayScriptConfig).handshakeToken)
            }
            // Ids 14, 16, 17 and 18 only build log text. Id 18 counts events by list size and
            // reports bytes from the upload result.
            14 -> "Created meta event " + (first as com.amplitude.android.sessionreplay.a_2).gson.e(second as MetaEvent)
            15 -> {
                val title = first as String
                val manager = second as ConfigManager
                val configSource = manager.configSource
                // A null or empty key passes through unchanged, and any other value prints as four
                // asterisks.
                val apiKey = manager.apiKey
                val optOut = manager.optOut
                val enableRemoteConfig = manager.enableRemoteConfig
                val captureEnabled = manager.sessionReplayConfig.samplingConfig?.captureEnabled
                val sampleRate = manager.sessionReplayConfig.samplingConfig?.sampleRate
                val maskLevel = manager.sessionReplayConfig.privacyConfig?.maskLevel
                // the key itself is kept out of the log output
                val maskedApiKey = if (apiKey.isNullOrEmpty()) apiKey else "****"
                """
            -------------------------------------------
            $title
              configSource: $configSource
              apiKey: $maskedApiKey
              optOut: $optOut
              enableRemoteConfig: $enableRemoteConfig
              captureEnabled: $captureEnabled
              sampleRate: $sampleRate
              maskLevel: $maskLevel
            -------------------------------------------
            """.trimIndent()
            }
            16 -> {
                val uris = first as ArrayList<*>
                val activeUri = second as String
                "Preparing data blocks for upload uris=$uris activeUri=$activeUri"
            }
            17 -> "New Current file " + (first as String) + " is full, switching to new file " + (second as String)
            18 -> "Uploaded " + (first as ArrayList<*>).size + " rrweb events, " + (second as UploadResult).byteCount + " bytes uploaded."
            19 -> {
                // A non-null provided value is returned directly. Otherwise a rect at offset 0
                // with the coordinator's measured size is built, and null is returned when the
                // coordinator is detached.
                val provider = first as (() -> Any?)?
                if (provider != null) {
                    val value = provider.invoke() as ProvidedValue?
                    if (value != null) {
                        return value
                    }
                }
                // second must not be null, because the non-null cast fails before isAttached is
                // read.
                var coordinator: LayerCoordinator? = second as LayerCoordinator
                if (!coordinator.isAttached) {
                    coordinator = null
                }
                if (coordinator != null) {
                    RectFactory.create(0L, io.sentry.config.a_2.e0(coordinator.measuredSize))
                } else {
                    null
                }
            }
            else -> (first as Context).getSharedPreferences(second as String, Context.MODE_PRIVATE)
        }
    }
}
