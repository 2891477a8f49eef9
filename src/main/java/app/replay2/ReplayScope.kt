/*
 * Extends p2_2 on the Main dispatcher and keeps an owning logger plus a volatile mask level, so a
 * write on one thread is seen by readers on others.
 */
package app.replay2

import app.bridge.CallbackDispatcher
import com.amplitude.android.sessionreplay.a_2
import com.amplitude.android.sessionreplay.config.MaskLevel
import io.sentry.p2_2
import kotlinx.coroutines.Dispatchers

class ReplayScope(
  dispatcher: CallbackDispatcher,
  replay: a_2,
  val owner: SessionReplayLogger,
  @Volatile var maskLevel: MaskLevel,
) : p2_2(dispatcher, replay, Dispatchers.Main)
