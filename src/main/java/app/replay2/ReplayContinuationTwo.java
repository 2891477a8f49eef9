/*
 * Continuation state for SessionReplayUploader.processResponse that keeps the result, label and
 * owner. invokeSuspend stores the incoming result, sets the sign bit of label, and calls
 * processResponse again with source, two nulls and this continuation.
 */
package app.replay2;

import androidx.annotation.NonNull;

import continuations.ContinuationImpl;

public final class ReplayContinuationTwo extends ContinuationImpl {
    public Object result;
    public int label;
    public final SessionReplayUploader source;
    public SessionReplayUploader owner;

    public ReplayContinuationTwo(
            SessionReplayUploader SessionReplayUploader,
            ContinuationImpl $completion
    ) {
        super($completion);
        source = SessionReplayUploader;
    }

    @Override
    public Object invokeSuspend(@NonNull Object $result) {
        result = $result;
        // Sets the sign bit while keeping the low bits; for example, label 2 becomes 0x80000002.
        label |= Integer.MIN_VALUE;
        return SessionReplayUploader.processResponse(
                source,
                null,
                null,
                this
        );
    }
}
