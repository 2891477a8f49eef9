/*
 * Drives two Expo modules under Robolectric with no JavaScript side. Each test attaches an
 * AppContext, reads the module definition, calls its async functions by name and checks what
 * Robolectric's shadows recorded. One test follows a foreground service from a start request to a
 * stop request. The other lists audio outputs, switches the communication device and checks that
 * route events stop after destroy.
 */
package ai.pelletia

import ai.pelletia.eldetro.NoahEldeTroModule
import ai.pelletia.quaroza.QuaroZaModule
import android.app.Application
import android.app.Notification
import android.app.Service
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

/** Does the part of the Expo host: loads each module's definition and calls its functions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExpoModulesHostTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Sets the AppContext first and then builds the definition. The tests reuse module.appContext
     * afterwards to register event listeners.
     */
    private fun load(module: Module): ModuleDefinitionData {
        module.appContext = AppContext(app)
        return module.definition()
    }

    @Test
    fun `NoahEldeTro starts its foreground service with the given texts and stops it again`() {
        val definition = load(NoahEldeTroModule())
        assertEquals("NoahEldeTro", definition.name)
        assertEquals(listOf("expire"), definition.eventNames)

        definition.asyncFunctions.getValue("start").call(mapOf("title" to "Noah", "body" to "Thinking…"))
        // nextStartedService removes and returns the oldest intent recorded by startService, so
        // the later call sees only the stop request.
        val startIntent = shadowOf(app).nextStartedService
        assertEquals("ai.pelletia.eldetro.NoahEldeTroService", startIntent.component?.className)
        @Suppress("UNCHECKED_CAST")
        val serviceClass = Class.forName(startIntent.component!!.className) as Class<Service>
        // The start intent reaches a service built from the class the intent names, as start id 1.
        // Handling it is what posts the foreground notification checked below.
        val controller = Robolectric.buildService(serviceClass, startIntent).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        assertEquals("Noah", service.lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Thinking…", service.lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT))
        assertFalse(service.isStoppedBySelf)

        definition.asyncFunctions.getValue("stop").call()
        val stopIntent = shadowOf(app).nextStartedService
        assertEquals("ai.pelletia.eldetro.action.STOP", stopIntent.action)
        // The stop request goes to the same service instance as start id 2. Only after it arrives
        // does the service stop itself and leave the foreground.
        controller.withIntent(stopIntent).startCommand(0, 2)
        assertTrue(service.isStoppedBySelf)
        assertTrue(service.isForegroundStopped)
    }

    @Test
    fun `QuaroZa lists the audio routes, selects one and reports a new headset`() {
        val audio = app.getSystemService(AudioManager::class.java)!!
        val buds = device(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
        shadowOf(audio).setOutputDevices(listOf(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER), buds))
        val module = QuaroZaModule()
        val definition = load(module)
        assertEquals("QuaroZa", definition.name)

        // Robolectric names every device it builds "robolectric", hence the ids "robolectric:<kind>".
        val info = definition.asyncFunctions.getValue("getRouteInfo").call() as Map<*, *>
        // The earpiece is listed even though only the speaker and the buds were set as outputs, so
        // the module adds that route itself. The order is speaker, then earpiece, then the
        // devices.
        assertEquals(listOf("speaker", "earpiece", "robolectric:bluetooth"), ids(info))
        assertEquals("speaker", (info["current"] as Map<*, *>)["id"])

        definition.asyncFunctions.getValue("selectOutput").call("robolectric:bluetooth")
        assertEquals(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, audio.communicationDevice?.type)
        val selected = definition.asyncFunctions.getValue("getRouteInfo").call() as Map<*, *>
        assertEquals("robolectric:bluetooth", (selected["current"] as Map<*, *>)["id"])

        val events = mutableListOf<Map<String, Any?>?>()
        module.appContext.addListener("routeChanged") { events += it }
        definition.startObserving("routeChanged")
        shadowOf(audio).addOutputDevice(device(AudioDeviceInfo.TYPE_WIRED_HEADSET), true)
        // Idling the main looper delivers the pending device callback. Without it, events would
        // stay empty.
        shadowOf(Looper.getMainLooper()).idle()
        // The wired headset is appended after the existing routes, under the kind headphones.
        assertEquals(listOf("speaker", "earpiece", "robolectric:bluetooth", "robolectric:headphones"), ids(events.last()!!))

        // After destroy the module reports no more route changes: removing the buds adds no event.
        definition.destroy()
        val seen = events.size
        shadowOf(audio).removeOutputDevice(buds, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(seen, events.size)
    }

    private fun device(type: Int) = AudioDeviceInfoBuilder.newBuilder().setType(type).build()

    /**
     * Collects, in order, the ids from the available list of a route-info map.
     */
    private fun ids(info: Map<*, *>) = (info["available"] as List<*>).map { (it as Map<*, *>)["id"] }
}
