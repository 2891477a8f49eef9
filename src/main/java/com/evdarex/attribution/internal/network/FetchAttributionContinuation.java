/*
 * Holds the state of a paused LazyNetworkClient.fetchAttribution call. invokeSuspend saves the
 * awaited value, marks the call as a resumption and calls fetchAttribution again with this object.
 */
package com.evdarex.attribution.internal.network;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchAttributionContinuation extends ContinuationImpl {
   public int flags;
   public Object result;
   public final LazyNetworkClient client;
   public String url;

   public FetchAttributionContinuation(LazyNetworkClient client, Continuation<? super FetchAttributionContinuation> completion) {
      super((Continuation)completion);
      this.client = client;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks this call as a resumption.
      this.flags |= Integer.MIN_VALUE;
      // The url argument is null on re-entry, so only the url field kept on this object can carry
      // a URL into the resumed call.
      return this.client.fetchAttribution((String)null, this);
   }
}
