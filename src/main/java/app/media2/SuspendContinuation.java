/*
 * Stores the resume state (result and label) for a suspended call of an owning SuspendFunction.
 */
package app.media2;

import suspendframes.ContinuationImpl;
import suspendfunctions.SuspendFunction;
import failures.SuspendException;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendFunction owner;

    public SuspendContinuation(SuspendFunction suspendFunction, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = suspendFunction;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ImageModuleException, SuspendException {
        this.result = obj;
        // Sets the sign bit of label to mark a resumption, then calls the owner again with this
        // object as its continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(this);
    }
}
