/*
 * Resumes a paused LazyNetworkClient.getDelegate call by storing the awaited value, flagging the
 * resumption and passing itself back in. The response and retryClient fields are extra slots that
 * live on this object across the pause.
 */
package com.evdarex.attribution.internal.network;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
   public int flags;
   public Object result;
   public final LazyNetworkClient client;
   public Rf.c_2 response;
   public LazyNetworkClient retryClient;

   public SyncContinuation(LazyNetworkClient client, Continuation<? super SyncContinuation> completion) {
      super((Continuation)completion);
      this.client = client;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks this call as a resumption.
      this.flags |= Integer.MIN_VALUE;
      LazyNetworkClient target = this.client;
      int stable = LazyNetworkClient.$stable;
      return target.getDelegate(this);
   }
}
