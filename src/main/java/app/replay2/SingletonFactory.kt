// Compose internals (AndroidComposeView, LayoutNode, NodeChain) are accessed directly and via reflection
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.replay2

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeChain
import androidx.compose.ui.platform.AndroidComposeView
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.security.MessageDigest
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger

/**
 * Every property holds a function reference or a lambda rather than a value, so every call repeats
 * the work instead of caching a result, whether that is building a new executor or repeating a
 * reflective lookup.
 */
internal object SingletonFactory {

    val SCHEDULED_EXECUTOR = ::createScheduledExecutor

    val SHA256_DIGEST =
        ::tryAcquireSha256Digest

    val SESSION_HOLDER =
        ::tryAcquireSessionHolder

    val COMPOSE_VIEW_AVAILABLE =
        ::checkComposeViewAvailability

    val LAYOUT_NODE_CLASS =
        ::loadLayoutNodeClass

    val LAYOUT_NODES_FIELD =
        ::findLayoutNodesField

    val Z_SORTED_CHILDREN_FIELD =
        ::findZSortedChildrenField

    /**
     * These message providers return fixed text and never null, despite the nullable type.
     */
    val MISSING_REPLAY_CONFIG_MESSAGE: () -> String? =
        { "Missing session replay config in remote config" }

    val MISSING_PRIVACY_CONFIG_MESSAGE: () -> String? =
        { "Missing privacy config in remote config" }

    val MISSING_SAMPLING_CONFIG_MESSAGE: () -> String? =
        { "Missing sampling config in remote config" }

    /**
     * Each field lookup returns null instead of throwing when the Compose internal is missing or
     * renamed, so callers must handle null.
     */
    val DELEGATE_FIELD =
        { safeGetDeclaredField(DelegatingNode::class.java, "delegate") }

    val KIND_SET_FIELD =
        { safeGetDeclaredField(Modifier.Node::class.java, "kindSet") }

    val CHILD_FIELD =
        { safeGetDeclaredField(Modifier.Node::class.java, "child") }

    /**
     * Resolves getRoot on the class held by RootMethodHolder; a null class and a failed lookup
     * both yield null.
     */
    val GET_ROOT_METHOD: () -> Method? =
        {
            val rootClass = RootMethodHolder.lazyClass.value

            rootClass?.let {
                // Get the .getRoot() method reflectively
                try{
                    val m = rootClass.getDeclaredMethod("getRoot")
                    m.isAccessible = true

                    m
                }catch (_: Throwable){
                    null
                }
            }
        }

    val NODE_CHAIN_CLASS: () -> Class<*>? =
        {
            try {
                NodeChain::class.java
            } catch (_: Throwable) {
                null
            }
        }

    val HEAD_FIELD: () -> Field? =
        {
            val rootClass = HeadFieldHolder.lazyClass.value

            rootClass?.let {
                try{
                    val h = rootClass.getDeclaredField("head")
                    h.isAccessible = true


                    h
                }catch (_: Throwable){
                    null
                }
            }
        }

    val ANDROID_COMPOSE_VIEW_CLASS: () -> Class<*>? =
        {
            try {
                // Naming the companion object forces the class to load inside the try, so a
                // missing Compose runtime ends in the catch rather than escaping.
                AndroidComposeView
                AndroidComposeView::class.java
            } catch (_: Throwable) {
                null
            }
        }

    /**
     * Every call gives a fresh counter starting at 10, not a shared one.
     */
    val ATOMIC_COUNTER: () -> AtomicInteger = { AtomicInteger(10) }
    val LRU_CACHE = {
        val maxMem = Runtime.getRuntime().maxMemory()
        val cacheSize = (maxMem / 5).toInt()

        BitmapPool(cacheSize)
    }

    /**
     * Insertion-ordered map from an int key to NodeRecord; each call returns a new empty map.
     */
    val LINKED_MAP = {
        LinkedHashMap<Int, NodeRecord>()
    }


    /**
     * Each call creates a separate single-thread scheduled executor with its own thread.
     */
    private fun createScheduledExecutor(): ScheduledExecutorService? {
        return Executors.newSingleThreadScheduledExecutor()
    }


    // Returns the named field made accessible, or null if it cannot be read
    private fun safeGetDeclaredField(klass: Class<*>, name: String): Field? {
        return try {
            klass.getDeclaredField(name).apply { isAccessible = true }
        } catch (_: Throwable) {
            null
        }
    }

    private fun tryAcquireSha256Digest(): MessageDigest? {
        return MessageDigest.getInstance("SHA-256")
    }

    /**
     * Reports whether AndroidComposeView can be loaded; it catches Throwable, so linkage errors
     * from an absent Compose library give false.
     */
    private fun checkComposeViewAvailability(): Boolean {
        return try {
            AndroidComposeView
            true
        } catch (_: Throwable) {
            false
        }
    }

    private fun loadLayoutNodeClass(): Class<*>? {
        return try {
            LayoutNode
            LayoutNode::class.java
        } catch (_: Throwable) {
            null
        }
    }

    val FLUTTER_VIEW_PRESENT: () -> Boolean = {
        try {
            // The class is looked up by name, so no compile-time dependency on the Flutter
            // embedding is needed; any failure to find or initialize it gives false.
            Class.forName("io.flutter.embedding.android.FlutterView")

            true
        } catch (_: Throwable) {
            false
        }
    }

    val UNREADABLE_BODY_MESSAGE: () -> String? =
        { "Error: Unable to read response body" }

    /**
     * Returns a new WeakViewRegistry on every call; nothing here keeps one shared.
     */
    private fun tryAcquireSessionHolder(): WeakViewRegistry {
        return WeakViewRegistry()
    }

    private fun findLayoutNodesField(): Field? {
        // Both LayoutNode field lookups read their class from LayoutNodesHolder and return null if
        // that class is null or lacks the field.
        val layoutNodeClass = LayoutNodesHolder.lazyClass.value

        return layoutNodeClass?.let {
            try {
                val field = it.getDeclaredField("nodes")
                field.isAccessible = true

                field
            } catch (_: Throwable) {
                null
            }
        }
    }

    private fun findZSortedChildrenField(): Field? {
        val layoutNodeClass = LayoutNodesHolder.lazyClass.value

        return layoutNodeClass?.let {
            try {
                val field = it.getDeclaredField("_zSortedChildren")
                field.isAccessible = true

                field
            } catch (_: Throwable) {
                null
            }
        }
    }
}
