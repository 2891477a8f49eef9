/*
 * Carries a paused LazyNetworkClient.sendEventLog call across the pause. invokeSuspend keeps the
 * awaited value, flags the resumption and calls sendEventLog again with itself.
 */
package com.evdarex.attribution.internal.network;

import com.evdarex.attribution.internal.model.EventServerLogRequest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendEventLogContinuation extends ContinuationImpl {
   public int flags;
   public Object result;
   public final LazyNetworkClient client;
   public EventServerLogRequest request;

   public SendEventLogContinuation(LazyNetworkClient client, Continuation<? super SendEventLogContinuation> completion) {
      super((Continuation)completion);
      this.client = client;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks this call as a resumption.
      this.flags |= Integer.MIN_VALUE;
      // The request argument is null on re-entry, so the request field on this object is the only
      // way a request reaches the resumed call.
      return this.client.sendEventLog((EventServerLogRequest)null, this);
   }
}
