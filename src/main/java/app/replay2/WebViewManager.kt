/*
 * Web-view side of replay, running on the Main dispatcher. It computes serializedName once per
 * instance and builds messageChannel only on first access. At construction it merely warns through
 * the logger when the device lacks WebMessagePort channel creation or posting, and setup continues
 * either way.
 */
package app.replay2

import android.content.Context
import androidx.webkit.WebViewFeature
import app.replay.LambdaDispatcher
import app.support.randomUuidString
import app.bridge.CallbackDispatcher
import com.amplitude.android.sessionreplay.a_2
import io.sentry.p2_2
import kotlinx.coroutines.Dispatchers

public class WebViewManager(
  dispatcher: CallbackDispatcher,
  replay: a_2,
  context: Context,
  public val config: SessionReplayLogger,
) : p2_2(dispatcher, replay, Dispatchers.Main) {
  public val serializedName: String = randomUuidString("toString(...)")
  public val messageChannel = lazy(LambdaDispatcher(context, 13, this))

  init {
    if (!WebViewFeature.isFeatureSupported("CREATE_WEB_MESSAGE_CHANNEL") ||
      !WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")
    ) {
      config.delegate?.warn("WebViewManager: WebMessagePort features are not supported on this device.")
    }
  }
}
