package app.coroutines;

import fe.c_2;

public final class SuspendingContinuation extends c_2 {
    public Object result;
    public int label;
    public final r6_2 owner;

    public SuspendingContinuation(r6_2 owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    // Stores the result, marks the call as resumed and re-enters the suspending function.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the sign bit, so the other bits of label survive.
        this.label |= Integer.MIN_VALUE;
        // Reports whatever owner.a returned, the suspension marker or the value.
        return this.owner.a(this);
    }
}
