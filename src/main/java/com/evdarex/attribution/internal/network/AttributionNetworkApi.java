/*
 * Suspend-style network contract: each call takes a ContinuationImpl and returns an Object, which
 * is either the result or a marker saying the call paused.
 */
package com.evdarex.attribution.internal.network;

import com.evdarex.attribution.internal.model.EventServerLogRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface AttributionNetworkApi {
   Object fetchAttribution(String url, ContinuationImpl continuation);

   Object ensureRegistered(ContinuationImpl continuation);

   Object sendEventLog(EventServerLogRequest request, ContinuationImpl continuation);
}
