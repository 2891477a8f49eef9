/*
 * Walks a mixed tree of Android views and Compose layout nodes one queue entry at a time. Each
 * visible entry becomes a ViewNode attached under its parent node, and the entries for its
 * children are appended to the same queue. The caller seeds the queue and calls processNode
 * repeatedly; removing from the front and appending at the back makes the walk breadth-first.
 * Views are handled with the helper behind viewTransformer and Compose layouts with the one behind
 * nodeTransformer, and a layout that hosts an Android view hands it back as a FallbackViewTarget.
 * Node ids stay stable across passes through identity-hash maps, and unmasked WebViews and Flutter
 * views keep per-id channels or captures; the suppression lets the file reach internal Compose
 * members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.replay2

import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebView
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifier
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.input.KeyboardType
import androidx.core.view.children
import androidx.webkit.WebViewFeature
import com.amplitude.android.sessionreplay.config.MaskLevel
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogLevel
import viewtags.ViewTags

/**
 * Holds the collaborators that the lazily built helpers reach through this instance, since each
 * DeferredNodeFactory receives the transformer itself.
 */
internal class ViewMaskTransformer(
    val logger: SessionReplayLogger,
    val sessionState: ScreenshotCache,
    val eventStore: WebViewManager,
    val flutterEventStore: ReplayScope
) {
    val emptyLazy = lazy(SingletonFactory.SESSION_HOLDER)
    /**
     * Built on first use by DeferredNodeFactory with selector 0; processNode casts the value to
     * ComposeViewFinder, so any other type here fails with ClassCastException.
     */
    val viewTransformer = lazy(DeferredNodeFactory(this, 0))
    /**
     * Same as viewTransformer but with selector 1, cast to NodeUnwrapper in the Compose branch.
     */
    val nodeTransformer = lazy(DeferredNodeFactory(this, 1))

    /**
     * The queue must not be empty, since removeFirst throws NoSuchElementException on an empty
     * ArrayDeque; the return value is the node built for the head entry, or the first item of the
     * shared empty pair when that entry is skipped.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun processNode(queue: ArrayDeque<ReferrerProvider>): ViewNode? {
        // Used as an expression, this when must cover every ReferrerProvider, so the two branches
        // below are the only kinds of entry the walk handles.
        val result: Pair<ViewNode?, List<ReferrerProvider>> = when (val snapshot = queue.removeFirst()) {
            is FallbackViewTarget -> {
                val viewTransformer = viewTransformer.value as ComposeViewFinder
                val view = snapshot.view
                // A view passes only if it is attached, VISIBLE, has positive width and height,
                // has alpha of at least 0.001 and is not a ViewStub; for example, a view at alpha
                // 0.0005 is skipped together with its whole subtree.
                if (
                    view.isAttachedToWindow &&
                    view.visibility == View.VISIBLE &&
                    view.width > 0 && view.height > 0 &&
                    view.alpha >= 0.001 && view !is ViewStub
                ) {
                    val parent = snapshot.node
                    val viewPos = IntArray(2)
                    // Only a root view, whose parent is not a View, gets its screen position
                    // added; nested views keep viewPos at zero and stay relative to their parent,
                    // so a root placed at screen (0, 63) with top 0 gets y 63.
                    if (view.parent !is View) {
                        view.getLocationOnScreen(viewPos)
                    }
                    // Density is used only to convert WebView geometry from pixels to dp; for
                    // example, a width of 1080 px at density 2.625 becomes 411.
                    val density = view.context.resources.displayMetrics.density
                    val onNewId: (Int) -> Unit = { newId ->
                        viewTransformer.logger.logDebug { "Assigned node id $newId to ${view.javaClass.name}" }
                    }
                    // Keying by identity hash gives a view the same id on every pass, so onNewId
                    // logs only the first time a view is seen.
                    val id = viewTransformer.screenshotCache.viewIds.getOrPut(System.identityHashCode(view)) {
                        NodeIdGenerator.next().also(onNewId)
                    }
                    val parentTag = parent?.maskTag
                    // Texture and surface views are masked unless the parent says otherwise
                    val maskTag = when {
                        // Explicit tags take priority, and mask wins over unmask when both are
                        // set; any other view has null here and falls back to parentTag, so a
                        // plain view under an amp-unmask parent inherits amp-unmask.
                        ViewTags.hasTag(view, "amp-mask") -> "amp-mask"
                        ViewTags.hasTag(view, "amp-unmask") -> "amp-unmask"
                        view is TextureView || view is SurfaceView -> parentTag ?: "amp-mask"
                        else -> null
                    } ?: parentTag
                    // WebView nodes are tagged iframe, placed by left and top in dp without the
                    // root offset, and carry the density; all other views stay in pixels with
                    // scroll offsets and clipChildren. Both copy the view matrix so later view
                    // changes don't alter the node.
                    val node = when (view) {
                        is WebView -> ViewNode(
                            nodeId = id,
                            viewClassName = view.javaClass.name,
                            blocked = ViewTags.hasTag(view, "amp-block"),
                            tagName = "iframe",
                            x = (view.left / density).toInt(),
                            y = (view.top / density).toInt(),
                            z = view.z,
                            width = (view.width / density).toInt(),
                            height = (view.height / density).toInt(),
                            matrix = Matrix(view.matrix),
                            maskTag = maskTag,
                            density = density,
                            alpha = view.alpha
                        )
                        else -> ViewNode(
                            nodeId = id,
                            viewClassName = view.javaClass.name,
                            blocked = ViewTags.hasTag(view, "amp-block"),
                            tagName = "div",
                            x = view.left + viewPos[0],
                            y = view.top + viewPos[1],
                            z = view.z,
                            width = view.width,
                            height = view.height,
                            scrollX = view.scrollX,
                            scrollY = view.scrollY,
                            matrix = Matrix(view.matrix),
                            maskTag = maskTag,
                            clipChildren = (view as? ViewGroup)?.clipChildren ?: false,
                            alpha = view.alpha,
                        )
                    }
                    // The node is attached before its children are chosen, so even a blocked node
                    // appears in the tree; a root entry has no parent and attaches nowhere.
                    parent?.addChild(node)
                    // A node tagged amp-block keeps its box, but no content is captured and none
                    // of its children are queued.
                    if (node.blocked) {
                        Pair(node, emptyList())
                    } else if (view is WebView && node.maskTag == "amp-unmask") {
                        val manager = viewTransformer.webViewManager
                        val nodeId = node.nodeId
                        // Without both WebViewFeature capabilities the node is still returned,
                        // just with no channel and no content.
                        if (WebViewFeature.isFeatureSupported("CREATE_WEB_MESSAGE_CHANNEL") &&
                            WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")
                        ) {
                            // Channels are kept per node id, so the block that builds one runs
                            // only the first time this WebView's id is seen.
                            val channel = manager.channels.getOrPut(nodeId) {
                                val created = WebViewChannel(
                                    nodeId,
                                    manager.bridgeScript,
                                    manager.targetOrigin,
                                    manager::storeEvent,
                                    manager.logger,
                                    EventBuffer(),
                                    Dispatchers.Main,
                                    Dispatchers.Default
                                )
                                // An attached view gets a DetachCleanupListener with kind 0 so the
                                // channel can be cleaned up when the view later detaches.
                                if (!view.isAttachedToWindow) {
                                    created.release()
                                    created.port = null
                                    created.listener = null
                                    manager.channels.remove(nodeId)
                                } else {
                                    view.addOnAttachStateChangeListener(
                                        DetachCleanupListener(view, created, manager, nodeId, 0)
                                    )
                                }
                                created
                            }
                            // Runs on every pass that reaches this WebView, not only when the
                            // channel is created, by launching connect in the channel's own
                            // coroutine scope.
                            channel.launch { channel.connect(view) }
                        }
                        Pair(node, emptyList())
                    } else if (isFlutterAvailable &&
                        view.javaClass.name == "io.flutter.embedding.android.FlutterView"
                    ) {
                        // Reached only when isFlutterAvailable is set and the class name matches
                        // exactly, so a subclass of FlutterView takes the generic ViewGroup path
                        // instead.
                        val flutterManager = viewTransformer.flutterManager
                        val nodeId = node.nodeId
                        // Follows the same per-id pattern as the WebView channels, with a
                        // DetachCleanupListener of kind 1 for attached views.
                        val capture = flutterManager.captures.getOrPut(nodeId) {
                            val created = FlutterCapture(flutterManager::storeEvent, flutterManager.logger)
                            if (!view.isAttachedToWindow) {
                                created.release()
                                created.view = null
                                created.listener = null
                                flutterManager.captures.remove(nodeId)
                            } else {
                                view.addOnAttachStateChangeListener(
                                    DetachCleanupListener(view, created, flutterManager, nodeId, 1)
                                )
                            }
                            created
                        }
                        // A synthetic iframe child with the capture's own id, the node's size, an
                        // identity matrix and the node's mask tag is added to hold the Flutter
                        // content.
                        val iframeDensity = view.context.resources.displayMetrics.density
                        node.addChild(
                            ViewNode(
                                nodeId = capture.iframeId,
                                viewClassName = "FlutterIframe",
                                tagName = "iframe",
                                width = node.width,
                                height = node.height,
                                matrix = Matrix(),
                                maskTag = node.maskTag,
                                density = iframeDensity
                            )
                        )
                        val maskLevel = flutterManager.maskLevel
                        // A null recorder target means recording has not started, so the timing is
                        // reset (start time now, last frame 0, not finished) right before start;
                        // later passes leave a running recorder alone.
                        if (capture.recorder.target == null) {
                            val timing = capture.timing
                            timing.startTime = System.currentTimeMillis()
                            timing.lastFrameTime = 0L
                            timing.finished = false
                            capture.recorder.start(view, maskLevel)
                        }
                        // Only attached children of the FlutterView are passed to resolveTarget,
                        // and mapNotNull drops those it rejects.
                        val childViews = if (view is ViewGroup) {
                            view.children.filter { x -> x.isAttachedToWindow }.toList()
                        } else emptyList()
                        val children = childViews.mapNotNull { child ->
                            viewTransformer.resolveTarget(child, node)
                        }
                        Pair(node, children)
                    } else if (view is ViewGroup) {
                        // A ViewGroup with a solid ColorDrawable background gets that color in
                        // place of a screenshot; any other background, or none, leads to
                        // captureView with the node id and mask tag.
                        val color = (view.background as? ColorDrawable)?.color
                        if (color == null) {
                            node.transientProps.content =
                                viewTransformer.screenshotCache.captureView(view, node.nodeId, node.maskTag)
                        } else {
                            node.overrideColor = color
                        }
                        // Unlike the Flutter branch, children are not pre-filtered for attachment
                        // here; the visibility checks run when each resulting entry is dequeued.
                        Pair(node, view
                            .children
                            .mapNotNull { child ->
                                viewTransformer.resolveTarget(
                                    child,
                                    node
                                )
                            }
                            .toList())
                    } else {
                        // A leaf view always gets a screenshot, which is passed the mask tag so
                        // masked content can be handled during capture.
                        node.transientProps.content =
                            viewTransformer.screenshotCache.captureView(view, node.nodeId, node.maskTag)
                        Pair(node, emptyList())
                    }
                } else {
                    // Hidden, detached, zero-sized, near-transparent or stub views produce no
                    // node, and their children are never enumerated.
                    viewTransformer.logger.logDebug {
                        "Skipping view: ${snapshot.view} (not visible)"
                    }
                    EmptyPairHolder.emptyPair
                }
            }

            is LayoutSnapshot -> {
                // The unwrapper supplies the modifier-hash cache, the logger used in this branch,
                // and the registry that holds ids, privacy settings and draw snapshots.
                val nodeTransformer = nodeTransformer.value as NodeUnwrapper
                val nodeCache = nodeTransformer.nodeCache
                val logger = nodeTransformer.scope
                val registry = nodeTransformer.registry
                val layoutInfo: LayoutInfo = snapshot.layoutNode
                // Compose layouts must be attached, placed and have positive size; alpha is not a
                // filter here but is carried through accumulatedAlpha.
                if (layoutInfo.isAttached && layoutInfo.isPlaced && layoutInfo.width > 0 && layoutInfo.height > 0) {
                    // Layout ids come from the registry's map keyed by the LayoutInfo's identity
                    // hash, using the same NodeIdGenerator as views.
                    val id = registry.viewIds.getOrPut(System.identityHashCode(layoutInfo)) {
                        NodeIdGenerator.next()
                    }
                    // Unlike views, every layout entry has a parent node, so addChild below is
                    // called without a null check.
                    val parent = snapshot.renderOptions
                    val modifiers = layoutInfo.getModifierInfo()
                    val layoutBounds = app.collection.D_2.f(layoutInfo.coordinates)
                    val outerBounds = modifiers.firstOrNull()?.let { app.collection.D_2.f(it.coordinates) } ?: layoutBounds
                    // Offset of the layout's own coordinates from its outermost modifier, handed to the children
                    val childOffset = O0.b_2.e(layoutBounds.e(), outerBounds.e())
                    // When any modifier exists, the first modifier's box is used instead of the
                    // layout's own before it is passed with snapshot.depth to j.
                    val bounds = (if (modifiers.isNotEmpty()) outerBounds else layoutBounds).j(snapshot.depth)
                    // Starts from the parent's accumulated alpha and is multiplied by props.d of
                    // each graphicsLayer; for example, a parent at 0.5 with two layers at 0.5
                    // gives 0.125.
                    var accumulatedAlpha = parent.accumulatedAlpha
                    var isText = false
                    var layoutId: String? = null
                    var maskTagOverride: String? = null
                    var scrollX = 0
                    var scrollY = 0
                    var keyboardType: KeyboardType? = null
                    val modifierData = ArrayList<ModifierData>(modifiers.size)
                    // Modifiers are scanned in order, and only the first ComposeTag sets the mask
                    // override.
                    for (info in modifiers) {
                        val modifier = info.modifier
                        val inspectableNode = modifier as? k1.C0_2
                        val hash = modifier.hashCode()
                        if (maskTagOverride == null && modifier is ComposeTag) {
                            maskTagOverride = modifier.tag
                        }
                        var props: P0.X_2? = null
                        if (inspectableNode != null) {
                            // Names not listed below still produce a ModifierData entry, just with
                            // null props.
                            when (inspectableNode.nameFallback) {
                                "graphicsLayer" -> {
                                    // Elements are mapped from name to value; if a name repeats,
                                    // associateBy keeps the last value.
                                    val elements = inspectableNode.inspectableElements.associateBy({ it.a }, { it.b })
                                    // A block lambda, when present, is applied to a fresh P0.X_2;
                                    // otherwise alpha, translationX and translationY are read with
                                    // defaults 1, 0 and 0.
                                    val block = elements["block"] as? (P0.X_2) -> Unit
                                    props = if (block != null) {
                                        P0.X_2().also(block)
                                    } else {
                                        P0.X_2().also {
                                            it.b(elements["alpha"] as? Float ?: 1f)
                                            it.M(elements["translationX"] as? Float ?: 0f)
                                            it.P(elements["translationY"] as? Float ?: 0f)
                                        }
                                    }
                                }

                                "semantics" -> {
                                    // Runs only while no keyboard type is known; if the semantics
                                    // configuration yields a value for r1.y_2.G, the node gets
                                    // KeyboardType.Unspecified, which is non-null and so counts as
                                    // input under Medium and Conservative masking.
                                    if (keyboardType == null) {
                                        val semanticsConfiguration =
                                            (inspectableNode as? r1.r_2)?.semanticsConfiguration
                                        val text = if (semanticsConfiguration != null) {
                                            semanticsConfiguration.a.g(r1.y_2.G) as u1.g_2?
                                        } else null
                                        if (text != null) {
                                            keyboardType = KeyboardType.Unspecified
                                        }
                                    }
                                }

                                "scroll", "layoutInScroll" -> {
                                    // The scroll value goes to scrollY when isVertical is true and
                                    // to scrollX otherwise, including when isVertical is missing;
                                    // without a state both stay 0.
                                    val elements = inspectableNode.inspectableElements.associateBy({ it.a }, { it.b })
                                    val vertical = elements["isVertical"] as? Boolean ?: false
                                    val scrollState = elements["state"] as? B.Q0_2
                                    if (scrollState != null) {
                                        val value = scrollState.a.h()
                                        if (vertical) {
                                            scrollY = value
                                        } else {
                                            scrollX = value
                                        }
                                    }
                                }

                                "TextStringSimpleElement" -> {
                                    // Marking text affects only the masking decision: Light and
                                    // Medium stop masking text nodes, while Conservative masks
                                    // them.
                                    isText = true
                                }

                                "layoutId" -> {
                                    // A non-String layoutId gives null and clears any earlier
                                    // value, so className then falls back to "unknown".
                                    layoutId = inspectableNode.valueOverride as? String
                                }

                                "CoreTextFieldSemanticsModifier" -> {
                                    // The text field's keyboard type overrides any type set
                                    // earlier from semantics, because no null check guards this
                                    // assignment.
                                    val imeOptions = (info.modifier as? CoreTextFieldSemanticsModifier)?.b()
                                    if (imeOptions != null) {
                                        keyboardType = imeOptions.keyboardType
                                    } else {
                                        logger.delegate?.warn("Unable to extract ImeOptions from CoreTextFieldSemanticsModifier")
                                    }
                                }
                            }
                        }
                        // One entry is added per modifier, in modifier order, so the list lines up
                        // by index with the modifier node chain zipped below.
                        modifierData.add(ModifierData(info, hash, inspectableNode, props))
                        if (props != null) {
                            accumulatedAlpha *= props.d
                        }
                    }
                    val className = layoutId ?: "unknown"
                    val maskTag = maskTagOverride ?: parent.maskTag
                    val blocked = maskTag == "amp-block"
                    val interopView = (layoutInfo as? j1.r_2)?.interopView
                    val left = bounds.a
                    val top = bounds.b
                    // Bounds are truncated with toInt, so left 10.7 and right 110.2 give x 10 and
                    // width 99. alpha holds the parent's accumulated value, while accumulatedAlpha
                    // also includes this node's layers.
                    val node = ViewNode(
                        nodeId = id,
                        viewClassName = className,
                        blocked = blocked,
                        x = left.toInt(),
                        y = top.toInt(),
                        width = (bounds.c - left).toInt(),
                        height = (bounds.d - top).toInt(),
                        scrollX = scrollX,
                        scrollY = scrollY,
                        maskTag = maskTag,
                        alpha = parent.accumulatedAlpha,
                        accumulatedAlpha = accumulatedAlpha
                    )
                    parent.addChild(node)
                    if (node.blocked) {
                        Pair(node, emptyList())
                    } else if (interopView == null) {
                        // The cache defaults to an empty list, so a layout seen for the first time
                        // counts as changed unless it has no modifiers at all.
                        val hashes = modifierData.map { it.hash }
                        val cachedHashes = nodeCache.hashes.getOrPut(layoutInfo) { emptyList() }
                        val unchanged = cachedHashes == hashes
                        if (!unchanged && logger.isEnabled(LogLevel.DEBUG)) {
                            // The debug message is written only when a cached position differs or
                            // is missing from the new list; for example, cached [1, 2] against new
                            // [1, 2, 3] logs nothing, though the node still counts as changed.
                            for (i in cachedHashes.indices) {
                                if (i < hashes.size && cachedHashes[i] == hashes[i]) {
                                    continue
                                }
                                logger.debug("Modifier hash changed for node: $id, layoutInfo: $layoutInfo, modifiers: ${modifiers.map { it.modifier }} ")
                                break
                            }
                        }
                        if (!unchanged) {
                            // The hashes are written back only on change, so an unchanged layout
                            // keeps its cache entry as is.
                            nodeCache.hashes[layoutInfo] = hashes
                        }
                        // The node chain is read by reflection, and any Throwable, or a missing
                        // field, gives null, leaving the modifier node list empty.
                        val nodeChain = try {
                            LayoutNodeReflection.nodesField?.get(layoutInfo)
                        } catch (t: Throwable) {
                            null
                        }
                        val headNode: Modifier.Node? = if (nodeChain != null) {
                            try {
                                NodeChainReflection.headField?.get(nodeChain) as? Modifier.Node
                            } catch (t: Throwable) {
                                null
                            }
                        } else null
                        val modifierNodes = generateSequence(headNode) { it.child }.toList()
                        var hasDrawNode = false
                        // zip stops at the shorter list, so an empty chain yields no draw
                        // modifiers, hasDrawNode stays false and no draw snapshot is made.
                        val drawModifiers = modifierData.zip(modifierNodes) { data, modifierNode ->
                            val drawNode = NodeUnwrapper.drawNodeOf(modifierNode)
                            if (drawNode != null) {
                                hasDrawNode = true
                            }
                            DrawModifierData(data, drawNode)
                        }
                        // A layout with no keyboard type of its own takes the one handed down by
                        // its parent entry, and it is passed on again to its children below.
                        if (keyboardType == null) {
                            keyboardType = snapshot.paintContext
                        }
                        val privacyConfig = registry.privacyConfig
                        // Explicit tags decide first; otherwise the mask level decides. Under
                        // Light a Password field that is not text is masked; under Medium a text
                        // node is not masked; under Conservative any input or text is masked.
                        val shouldMask = when (maskTag) {
                            "amp-unmask" -> false
                            "amp-mask" -> true
                            else -> when (privacyConfig.maskLevel) {
                                null -> false
                                MaskLevel.Light -> keyboardType != null &&
                                    (keyboardType == KeyboardType.Phone ||
                                        keyboardType == KeyboardType.Password ||
                                        keyboardType == KeyboardType.NumberPassword ||
                                        keyboardType == KeyboardType.Email) &&
                                    !isText
                                MaskLevel.Medium -> keyboardType != null && !isText
                                MaskLevel.Conservative -> keyboardType != null || isText
                            }
                        }
                        // Only layouts with at least one draw node get drawn content; the others
                        // are boxes with no content.
                        if (hasDrawNode) {
                            val transientProps = node.transientProps
                            val nodeId = node.nodeId
                            val width = node.width
                            val height = node.height
                            val params = DrawSnapshotParams(
                                node.viewClassName,
                                width,
                                height,
                                layoutInfo.density,
                                layoutInfo.layoutDirection,
                                outerBounds.e(),
                                drawModifiers,
                                parent.accumulatedAlpha,
                                shouldMask
                            )
                            // The cached snapshot for this id is reused only when its width and
                            // height match and the modifier hashes are unchanged.
                            var drawSnapshot = registry.snapshots.g(nodeId) as? DrawSnapshot
                            if (drawSnapshot == null || drawSnapshot.width != width ||
                                drawSnapshot.height != height || !unchanged
                            ) {
                                drawSnapshot = DrawSnapshot(params, registry.logger)
                                registry.snapshots.k(nodeId, drawSnapshot)
                            }
                            transientProps.content = drawSnapshot
                        }
                        // Children are taken in z order through the internal accessor and share
                        // this node as parent, the same level, childOffset and the resolved
                        // keyboard type.
                        val children: List<ReferrerProvider> = try {
                            (layoutInfo as LayoutNode)
                                .zSortedChildren.asMutableList()
                                .map { LayoutSnapshot(it, node, snapshot.level, childOffset, keyboardType) }
                        } catch (t: Throwable) {
                            // Fall back to the private children field when the internal accessor is unavailable
                            val vector = try {
                                // If the reflective read also fails, the layout is treated as
                                // having no children.
                                LayoutNodeReflection.childrenField?.get(layoutInfo) as? MutableVector<*>
                            } catch (e: Throwable) {
                                null
                            }
                            vector?.asMutableList()?.map {
                                LayoutSnapshot(it as LayoutInfo, node, snapshot.level, childOffset, keyboardType)
                            } ?: emptyList()
                        }
                        Pair(node, children)
                    } else {
                        // A layout that hosts an Android view queues that view as its only child,
                        // with this node as its parent, so the view subtree nests under the
                        // layout.
                        Pair(node, listOf(FallbackViewTarget(interopView, node)))
                    }
                } else EmptyPairHolder.emptyPair
            }
        }
        // Children are appended at the tail, behind entries already queued, which keeps the
        // traversal breadth-first.
        queue.addAll(result.second)
        return result.first
    }
}
