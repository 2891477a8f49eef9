/*
 * Continuation for RetrofitClient.ensureRegistered. Each time the awaited work completes,
 * invokeSuspend records the outcome, flags the call as a resumption and calls ensureRegistered
 * again with itself, so that method continues rather than starting over.
 */
package com.evdarex.attribution.internal.network;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetrofitEnsureRegisteredContinuation extends ContinuationImpl {
   public int flags;
   public Object result;
   public final RetrofitClient retrofit;

   public RetrofitEnsureRegisteredContinuation(RetrofitClient retrofit, Continuation<? super RetrofitEnsureRegisteredContinuation> completion) {
      super((Continuation)completion);
      this.retrofit = retrofit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks this call as a resumption.
      this.flags |= Integer.MIN_VALUE;
      return this.retrofit.ensureRegistered(this);
   }
}
