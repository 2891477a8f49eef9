/*
 * React Native package whose kind selects which native modules and view managers it registers, so
 * one class serves for several libraries. React Native calls createNativeModules and
 * createViewManagers on the same instance, and both switch on kind, so each kind's pair belongs
 * together; for example kind 4 gives a WebRTC module plus its video view manager. Kinds 8 and
 * above, and negative ones, fall into the else branches: two analytics modules and no view
 * managers.
 */
package solsara

import emptycollections.EmptyList
import listutils.ListUtils
import com.amplitude.pluginsessionreplayreactnative.PluginSessionReplayReactNativeModule
import com.amplitude.pluginsessionreplayreactnative.PluginSessionReplayViewManager
import com.amplitude.reactnative.AmplitudeReactNativeConnectivityModule
import com.amplitude.reactnative.AmplitudeReactNativeModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.mattermost.pasteinputtext.PasteInputModule
import com.mattermost.pasteinputtext.PasteTextInputManager
import com.oney.WebRTCModule.RTCVideoViewManager
import com.oney.WebRTCModule.WebRTCModule
import com.supersami.foregroundservice.ForegroundServiceModule
import com.swmansion.enriched.markdown.EnrichedMarkdownManager
import com.swmansion.enriched.markdown.EnrichedMarkdownTextManager
import com.swmansion.enriched.markdown.input.EnrichedMarkdownTextInputManager
import com.zxcpoiu.incallmanager.InCallManagerModule
import io.livekit.reactnative.krispnoisefilter.LKKrispNoiseFilterModule
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import org.reactnative.maskedview.RNCMaskedViewManager

class MultiModulePackage(val kind: Int) : ReactPackage {
    /**
     * Kinds 1 and 2 register no modules. Several branches return fixed-size or immutable lists
     * (Arrays.asList, singletonList, emptyList), so callers must not add to the result.
     */
    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> = when (kind) {
        0 -> Arrays.asList<NativeModule>(ForegroundServiceModule(context))
        1 -> EmptyList
        2 -> Collections.emptyList()
        3 -> ListUtils.listOf(LKKrispNoiseFilterModule(context))
        4 -> Arrays.asList<NativeModule>(WebRTCModule(context))
        5 -> Collections.singletonList<NativeModule>(InCallManagerModule(context))
        6 -> ListUtils.listOf(PasteInputModule(context))
        7 -> ListUtils.listOf(PluginSessionReplayReactNativeModule(context))
        else -> {
            // Built as a mutable list so both modules are registered together, in this order.
            val list = ArrayList<NativeModule>()
            list.add(AmplitudeReactNativeModule(context))
            list.add(AmplitudeReactNativeConnectivityModule(context))
            list
        }
    }

    /**
     * Kind 1 registers three markdown view managers but no modules, and kind 6 is the only branch
     * passing the context to a view manager.
     */
    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> = when (kind) {
        0 -> Collections.emptyList()
        1 -> {
            val list = ArrayList<ViewManager<*, *>>()
            list.add(EnrichedMarkdownTextManager())
            list.add(EnrichedMarkdownManager())
            list.add(EnrichedMarkdownTextInputManager())
            list
        }
        2 -> Arrays.asList<ViewManager<*, *>>(RNCMaskedViewManager())
        3 -> EmptyList
        4 -> Arrays.asList<ViewManager<*, *>>(RTCVideoViewManager())
        5 -> Collections.emptyList()
        6 -> ListUtils.listOf(PasteTextInputManager(context))
        7 -> ListUtils.listOf(PluginSessionReplayViewManager())
        else -> Collections.emptyList()
    }
}
