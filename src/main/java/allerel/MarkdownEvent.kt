/*
 * Carries one string payload from a native view to JavaScript as a React Native event, with an
 * integer type choosing the event name, the map key for the payload and how the event coalesces.
 * The dispatcher reads getEventName, getEventData, canCoalesce and getCoalescingKey, and each of
 * them switches on the same type, so a new type has to be added to every switch in step. Types
 * above 9, and negative ones, fall into the else branches of getEventName and getEventData, giving
 * "topSearchButtonPress" with a "text" key.
 */
package allerel

import eventnames.EventNameProvider
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

class MarkdownEvent : Event<MarkdownEvent>, EventNameProvider {
    /**
     * Only the second constructor can store null here, and getEventData passes the value to
     * putString as it is.
     */
    @JvmField
    val payload: String?

    @JvmField
    val type: Int

    /**
     * The argument order differs from the other constructor: here the payload comes second and the
     * view tag third, so swapping constructors silently mixes up the ints.
     */
    constructor(surfaceId: Int, payload: String, viewTag: Int, type: Int) : super(surfaceId, viewTag) {
        this.type = type
        this.payload = payload
    }

    /**
     * Types 8, 9 and 10 all report key 0 instead of the base class key, so they share one
     * coalescing key for a given view; every other type keeps the base behaviour.
     */
    override fun getCoalescingKey(): Short {
        val eventType = this.type
        if (eventType != 8 && eventType != 9 && eventType != 10) {
            return super.getCoalescingKey()
        }
        return 0.toShort()
    }

    /**
     * Each type maps to exactly one name, for example type 3 gives "onChangeMarkdown"; type 10 and
     * any unlisted value reach the else branch.
     */
    override fun getEventName(): String {
        return when (this.type) {
            0 -> "topToolbarMenuItemPress"
            1 -> "onLinkLongPress"
            2 -> "onLinkPress"
            3 -> "onChangeMarkdown"
            4 -> "onChangeText"
            5 -> "onEndMention"
            6 -> "onInputKeyPress"
            7 -> "onStartMention"
            8 -> "topFocusedInputTextChanged"
            9 -> "topChangeText"
            else -> "topSearchButtonPress"
        }
    }

    /**
     * This name does not depend on type, unlike getEventName.
     */
    override fun getToolbarEventName(): String {
        return "onToolbarMenuItemPress"
    }

    constructor(surfaceId: Int, viewTag: Int, type: Int, payload: String?, unusedFlag: Boolean) : super(surfaceId, viewTag) {
        this.type = type
        this.payload = payload
    }

    /**
     * Types 0 (toolbar item press) and 6 (key press) never coalesce, so every press is delivered;
     * all other types defer to the base class.
     */
    override fun canCoalesce(): Boolean {
        val eventType = this.type
        if (eventType != 0 && eventType != 6) {
            return super.canCoalesce()
        }
        return false
    }

    /**
     * Builds a new single-entry map on each call: type 0 uses "id", 1 and 2 "url", 3 and 4
     * "value", 5 and 7 "indicator", 6 "key", and all others "text"; for example type 6 with
     * payload "Enter" yields {"key": "Enter"}.
     */
    public override fun getEventData(): WritableMap {
        when (this.type) {
            0 -> {
                val map = Arguments.createMap()
                map.putString("id", this.payload)
                return map
            }
            1 -> {
                val map = Arguments.createMap()
                map.putString("url", this.payload)
                return map
            }
            2 -> {
                val map = Arguments.createMap()
                map.putString("url", this.payload)
                return map
            }
            3 -> {
                val map = Arguments.createMap()
                map.putString("value", this.payload)
                return map
            }
            4 -> {
                val map = Arguments.createMap()
                map.putString("value", this.payload)
                return map
            }
            5 -> {
                val map = Arguments.createMap()
                map.putString("indicator", this.payload)
                return map
            }
            6 -> {
                val map = Arguments.createMap()
                map.putString("key", this.payload)
                return map
            }
            7 -> {
                val map = Arguments.createMap()
                map.putString("indicator", this.payload)
                return map
            }
            8 -> {
                val map = Arguments.createMap()
                map.putString("text", this.payload)
                return map
            }
            9 -> {
                val map = Arguments.createMap()
                map.putString("text", this.payload)
                return map
            }
            else -> {
                val map = Arguments.createMap()
                map.putString("text", this.payload)
                return map
            }
        }
    }
}
