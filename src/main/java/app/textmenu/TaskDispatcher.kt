/*
 * Runs one small task against a single target, chosen by kind, so one function-object class serves
 * many unrelated call sites across menus, text input, markdown, sheets, sensors and the React
 * host. Each branch casts target to the type it expects, so a mismatched target and kind fails
 * with ClassCastException. Results differ per branch: menu data, iterators, a renderer map,
 * booleans, system services, offsets, sensor objects, a shared React host, or Unit or null for
 * side-effect-only tasks. Nothing is cached between calls except the React host, which lives in
 * ExpoHostHolder.
 */
package app.textmenu

import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Context
import android.os.Build
import android.text.TextPaint
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.U_2
import androidx.lifecycle.g0_2
import app.compat.ActivityOptionsApi34
import app.contextmenu.MenuContentSource
import app.expo.HostHandler
import app.expo.HostPackage
import app.expopackages.PackageRegistry
import app.geometry.PackedOffset
import app.magnifier.MagnifierPositions
import app.markdown.BlockRenderer
import app.markdown.InlineRenderer
import app.markdown.ListRenderer
import app.markdown.MarkdownRenderers
import app.markdown.ScriptRenderer
import app.material.ActionTrigger
import app.material.AnchorHost
import app.material.CollapseValue
import app.material.CollapsibleState
import app.material.DefaultScrollBehavior
import app.material.DismissibleState
import app.material.LaunchingNode
import app.material.MeasuredSize
import app.material.ScrollBehaviorHolder
import app.material.SheetStateHolder
import app.menu.MenuData
import app.menu.MenuSession
import app.menunode.MenuDataNode
import app.menunode.MenuNodes
import app.modulecontext.ModuleAppContext
import app.moduleerrors.MissingContextException
import app.reacthost.ExpoHostDelegate
import app.reacthost.ExpoHostHolder
import app.reacthost.HostInstanceListener
import app.selection.HandlePositionState
import app.selection.SelectionInteraction
import app.semantics.SemanticsHostNode
import app.sensorevents.SensorEventForwarder
import modules.lazy.AccelerometerModule
import modules.lazy.BarometerModule
import app.sensors.SensorHandler
import app.sensors.SensorProxy
import app.sheet.SheetValue
import app.systembars.SystemBarsController
import app.tasks.NodeCoroutineTask
import app.textinput.ImeController
import app.textinput.TextInputSession
import app.textmeasure.TextMeasureSpec
import app.textnode.AnnotatedTextNode
import app.textnode.TextStringNode
import app.typeface.TypefaceApplier
import app.uilayout.TriggerSource
import app.uinode.NodeOps
import app.unit.PackedSize
import app.values.ValueSource
import com.capitalx.blissfully.MainApplication
import com.facebook.react.PackageList
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.common.build.ReactBuildConfig
import com.facebook.react.defaults.DefaultComponentsRegistry
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.runtime.ReactHostImpl
import com.swmansion.enriched.markdown.parser.MarkdownASTNode
import expo.modules.notifications.notifications.background.ExpoBackgroundNotificationTasksModule
import expo.modules.notifications.service.ExpoFirebaseMessagingService
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TaskDispatcher(
    val target: Any,
    val kind: Int, // selects which task invoke() runs on target
) : () -> Any? {

    /**
     * Fixes kind 24, which invokes the trigger and returns true; source is accepted but not
     * stored.
     */
    constructor(trigger: ActionTrigger, source: TriggerSource) : this(trigger, 24)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as MenuContentSource).buildMenuData()
            1 -> {
                (target as MenuSession).close()
                Unit
            }
            // Fires the action's PendingIntent; only the API 34+ path passes ActivityOptions, and
            // only there is CanceledException caught and logged instead of propagating.
            2 -> {
                val intent = (target as RemoteAction).actionIntent
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        intent.send(
                            ActivityOptionsApi34.applyStartMode(ActivityOptions.makeBasic())
                                .toBundle(),
                        )
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $intent error: $e")
                    }
                } else {
                    intent.send()
                }
                Unit
            }
            3 -> (target as Array<*>).iterator()
            4 -> (target as Iterable<*>).iterator()
            5 -> {
                val modifierNodeElement = target as MenuDataNode
                // A detached node yields MenuData.EMPTY without collecting from the node tree.
                if (modifierNodeElement.isAttached) MenuNodes.collectMenuData(
                    modifierNodeElement
                ) else MenuData.EMPTY
            }
            6 -> U_2.g(target as g0_2)
            7 -> {
                val renderers = target as MarkdownRenderers
                // Builds a new map on every call; Text, LineBreak and SoftBreak reuse renderers
                // held by target, while every other node type gets a freshly constructed renderer
                // whose integer argument selects its variant.
                buildMap<MarkdownASTNode.NodeType, Any?> {
                    put(MarkdownASTNode.NodeType.Document, InlineRenderer(0))
                    val style = renderers.style
                    put(MarkdownASTNode.NodeType.Paragraph, BlockRenderer(style, 5))
                    put(MarkdownASTNode.NodeType.Heading, BlockRenderer(style, 3))
                    put(MarkdownASTNode.NodeType.Blockquote, BlockRenderer(style, 0))
                    put(MarkdownASTNode.NodeType.CodeBlock, BlockRenderer(style, 1))
                    put(MarkdownASTNode.NodeType.UnorderedList, ListRenderer(style, false))
                    put(MarkdownASTNode.NodeType.OrderedList, ListRenderer(style, true))
                    put(MarkdownASTNode.NodeType.ListItem, BlockRenderer(style, 4))
                    put(MarkdownASTNode.NodeType.Text, renderers.textRenderer)
                    put(MarkdownASTNode.NodeType.Link, InlineRenderer(5))
                    put(MarkdownASTNode.NodeType.Strong, InlineRenderer(9))
                    put(MarkdownASTNode.NodeType.Emphasis, InlineRenderer(1))
                    put(MarkdownASTNode.NodeType.Strikethrough, InlineRenderer(8))
                    put(MarkdownASTNode.NodeType.Underline, InlineRenderer(11))
                    put(MarkdownASTNode.NodeType.Superscript, ScriptRenderer(1))
                    put(MarkdownASTNode.NodeType.Subscript, ScriptRenderer(0))
                    put(MarkdownASTNode.NodeType.Highlight, InlineRenderer(2))
                    put(MarkdownASTNode.NodeType.Code, BlockRenderer(style, 2))
                    put(MarkdownASTNode.NodeType.Image, InlineRenderer(3))
                    put(MarkdownASTNode.NodeType.LineBreak, renderers.lineBreakRenderer)
                    put(MarkdownASTNode.NodeType.SoftBreak, renderers.softBreakRenderer)
                    put(MarkdownASTNode.NodeType.ThematicBreak, BlockRenderer(style, 6))
                    put(MarkdownASTNode.NodeType.Spoiler, InlineRenderer(7))
                }
            }
            // True when the attribute cannot be resolved or resolves to nonzero data, so an
            // unresolvable attribute counts as enforced.
            8 -> {
                val controller = target as SystemBarsController
                val theme = controller.context().theme
                val typedValue = TypedValue()
                // an app-defined attribute is read below API 29
                !theme.resolveAttribute(
                    if (Build.VERSION.SDK_INT < 29) {
                        2130969152
                    } else {
                        android.R.attr.enforceNavigationBarContrast
                    },
                    typedValue,
                    true,
                ) || typedValue.data != 0
            }
            // Font metrics come from a throwaway TextPaint given the spec's typeface and font
            // size, so they match what text drawn with that style would measure.
            9 -> {
                val spec = target as TextMeasureSpec
                val textPaint = TextPaint()
                TypefaceApplier.applyTypeface(textPaint, spec.style, spec.fontConfig)
                textPaint.textSize = spec.style.fontSize
                textPaint.fontMetrics
            }
            10 -> (target as ValueSource).produce()
            11 -> {
                val context = ((target as ImeController).view as View).context
                // Same as Context.INPUT_METHOD_SERVICE; the service is looked up from the
                // controller's view context.
                context.getSystemService("input_method") as InputMethodManager
            }
            12 -> {
                val session = target as TextInputSession
                BaseInputConnection(session.view, false)
            }
            13 -> {
                ExpoBackgroundNotificationTasksModule.a(target as ExpoBackgroundNotificationTasksModule)
                null
            }
            14 -> {
                // Yields an unspecified offset unless alwaysShow is set or the current selection
                // interaction is Touch. With alwaysShow false and a non-touch interaction, the
                // packed NaN offset is returned; otherwise the magnifier center is computed from
                // text state, selection, handle and the packed field size.
                val handleState = target as HandlePositionState
                val handleReferencePoint: PackedOffset
                if (!handleState.alwaysShow &&
                    handleState.selectionState.interaction.value as SelectionInteraction != SelectionInteraction.Touch
                ) {
                    // unspecified offset: both packed coordinates are NaN
                    handleReferencePoint = PackedOffset(9205357640488583168L)
                } else {
                    val center = MagnifierPositions.calculateCenter(
                        handleState.textState,
                        handleState.selectionState,
                        handleState.handle,
                        (handleState.fieldSize.value as PackedSize).packedValue,
                    )
                    handleReferencePoint = PackedOffset(center)
                }
                handleReferencePoint
            }
            15 -> ExpoFirebaseMessagingService.b(target as ExpoFirebaseMessagingService)
            // Creates the React host at most once and stores it in ExpoHostHolder.reactHost; later
            // calls return the stored host. The package list and debug flag are still computed on
            // every call.
            16 -> {
                val application = target as MainApplication
                val applicationContext: Context = application.applicationContext
                val packages: ArrayList<ReactPackage> = PackageList(application).packages
                val isDev = ReactBuildConfig.DEBUG
                if (ExpoHostHolder.reactHost == null) {
                    // Host handlers are gathered from every registered package before the delegate
                    // is built, so the delegate and every lifecycle callback below see the same
                    // list.
                    val delegateHandlers = ArrayList<HostHandler>()
                    for (hostPackage in PackageRegistry.packages() as Iterable<HostPackage>) {
                        val packageHandlers: List<HostHandler> =
                            hostPackage.createReactNativeHostHandlers(applicationContext)
                        delegateHandlers.addAll(packageHandlers)
                    }
                    val appHost = ExpoHostDelegate(
                        WeakReference(applicationContext),
                        packages,
                        ".expo/.virtual-metro-entry",
                        "index.android.bundle",
                        isDev,
                        delegateHandlers,
                    )
                    // The component factory gets the default components registered before the host
                    // is constructed with it.
                    val factory = ComponentFactory()
                    DefaultComponentsRegistry.register(factory)
                    // Handlers hear beforeHostCreated before ReactHostImpl exists, then
                    // onHostCreated and onDevSupportManagerCreated once it does; the listener is
                    // attached before the host is published.
                    for (handler in delegateHandlers) {
                        handler.beforeHostCreated(isDev)
                    }
                    val reactHost = ReactHostImpl(applicationContext, appHost, factory, true, isDev)
                    for (handler in delegateHandlers) {
                        handler.onHostCreated(applicationContext, reactHost)
                        handler.onDevSupportManagerCreated(reactHost.devSupportManager)
                    }
                    reactHost.addReactInstanceEventListener(HostInstanceListener(delegateHandlers, isDev))
                    ExpoHostHolder.reactHost = reactHost
                }
                ExpoHostHolder.reactHost as ReactHost
            }
            17 -> {
                // Clears the substitution, then invalidates the layout node's semantics and
                // measurements and the node's own semantics, so text is re-measured and
                // re-described; returns true.
                val node = target as TextStringNode
                node.substitution = null
                NodeOps.requireLayoutNode(node).`invalidateSemantics$ui`()
                NodeOps.requireLayoutNode(node).`invalidateMeasurements$ui`()
                NodeOps.invalidateSemantics(node)
                true
            }
            18 -> {
                // Same steps as kind 17 for annotated text nodes.
                val node = target as AnnotatedTextNode
                node.substitution = null
                NodeOps.requireLayoutNode(node).`invalidateSemantics$ui`()
                NodeOps.requireLayoutNode(node).`invalidateMeasurements$ui`()
                NodeOps.invalidateSemantics(node)
                true
            }
            19 -> {
                NodeOps.invalidateSemantics(target as SemanticsHostNode)
                Unit
            }
            20 -> {
                // Returns a SensorHandler only when the weakly held app context still exists and
                // has a React context; otherwise throws MissingContextException.
                val proxy = target as SensorProxy
                val appContext = proxy.appContextRef.get() as ModuleAppContext?
                if (appContext != null) {
                    val context: ReactApplicationContext? = appContext.hostHolder.reactContext()
                    if (context != null) {
                        return SensorHandler(context, proxy.sensorType, proxy, 100L)
                    }
                }
                throw MissingContextException()
            }
            21 -> {
                // Launches NodeCoroutineTask kind 19 in the node's own scope and returns right
                // away without waiting for it.
                val node = target as LaunchingNode
                node.coroutineScope.launch(
                    block = NodeCoroutineTask(19, null, node) as suspend CoroutineScope.() -> Unit,
                )
                Unit
            }
            22 -> {
                // True when there is no anchor, no measurement, or the current extent is exactly
                // 0.0f, so an unmeasured anchor counts the same as a zero-sized one.
                val anchor = (target as AnchorHost).anchor
                val measurement = anchor?.measurement
                val extent: Float = if (measurement != null) {
                    (measurement as MeasuredSize).extent.current()
                } else {
                    0.0f
                }
                extent == 0.0f
            }
            23 -> {
                // Fraction stays 0.0f when there is no behavior or no scroll state.
                var fraction = 0.0f
                val behavior = (target as ScrollBehaviorHolder).behavior
                if (behavior != null) {
                    val scrollState = (behavior as DefaultScrollBehavior).state
                    if (scrollState != null) {
                        fraction = scrollState.fraction()
                    }
                }
                fraction
            }
            24 -> {
                (target as ActionTrigger).invoke()
                true
            }
            25 -> (target as SheetStateHolder).state.value as SheetValue
            26 -> {
                val collapsibleState = target as CollapsibleState
                // Progress at or below 0.02f counts as collapsed: 0.02 gives Collapsed, 0.03 gives
                // Expanded.
                if ((collapsibleState.progress.current() as Number).toFloat() <= 0.02f) {
                    CollapseValue.Collapsed
                } else {
                    CollapseValue.Expanded
                }
            }
            27 -> {
                val dismissibleState = target as DismissibleState
                // The dismiss callback runs only while not suppressed; a null callback does
                // nothing.
                if (!(dismissibleState.suppressed.value as Boolean)) {
                    dismissibleState.onDismiss?.invoke()
                }
                Unit
            }
            28 -> {
                // The forwarder holds the module weakly, so the proxy does not keep the module
                // alive.
                val module = target as AccelerometerModule
                val appContext = module.appContext
                val forwarder = SensorEventForwarder(WeakReference(module), 1)
                SensorProxy(1, appContext, forwarder)
            }
            else -> {
                // The else branch takes every kind not listed above, including values past 28, and
                // expects a BarometerModule.
                val module = target as BarometerModule
                val appContext = module.appContext
                val forwarder = SensorEventForwarder(WeakReference(module), 2)
                SensorProxy(6, appContext, forwarder)
            }
        }
    }
}
