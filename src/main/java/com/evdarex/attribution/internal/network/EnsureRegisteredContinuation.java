/*
 * Holds the state of a paused LazyNetworkClient.ensureRegistered call. When the awaited step
 * finishes, invokeSuspend stores that step's value and calls ensureRegistered again with this same
 * object, so the call picks up where it stopped.
 */
package com.evdarex.attribution.internal.network;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EnsureRegisteredContinuation extends ContinuationImpl {
   public int flags;
   public Object result;
   public final LazyNetworkClient client;

   public EnsureRegisteredContinuation(LazyNetworkClient client, Continuation<? super EnsureRegisteredContinuation> completion) {
      super((Continuation)completion);
      this.client = client;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks this call as a resumption.
      this.flags |= Integer.MIN_VALUE;
      return this.client.ensureRegistered(this);
   }
}
