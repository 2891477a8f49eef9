/*
 * Stores the resume state of a suspended image load: the value it resumes with, a label and a
 * callback.
 */
package app.media2;

import continuations.Continuation;
import suspendframes.ContinuationImpl;
import failures.SuspendException;

import kotlin.jvm.functions.Function1;

public final class ImageLoadContinuation extends ContinuationImpl {
    public Function1 callback;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) throws ImageModuleException, SuspendException {
        this.result = obj;
        // Sets the sign bit of label to mark a resumed call, then re-enters ImageModule.loadImage
        // with this continuation and null for every other argument.
        this.label |= Integer.MIN_VALUE;
        return ImageModule.loadImage(null, null, null, this);
    }

    public ImageLoadContinuation(Continuation continuation) {
        super(continuation);
    }
}
