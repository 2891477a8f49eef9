/*
 * Suspend lambda that writes script into the owning SessionReplayUploader's storage. create and
 * invoke each build a fresh runner with the same owner and script. invoke runs the new runner's
 * invokeSuspend directly with Unit and returns Unit. invokeSuspend checks its input with
 * throwOnFailure, calls storage.store(script) and returns Unit, taking the same steps for kind 0
 * and for any other kind.
 */
package app.replay2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.Unit;
import continuations.SuspendLambda;
import coroutine.Continuation;
import intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import launcher.CoroutineScope;
import results.ResultChecks;

public final class ReplayScriptRunner extends SuspendLambda
        implements Function2 {

    public final int kind;
    public final SessionReplayUploader owner;
    public final String script;

    public ReplayScriptRunner(
        SessionReplayUploader SessionReplayUploader,
        String str,
        Continuation $completion,
        int i
    ) {
        // Passes 2, which matches the two arguments that invoke accepts.
        super(2, $completion);
            this.kind = i;
            this.owner = SessionReplayUploader;
            this.script = str;
    }

    @NonNull
    @Override
    public final Continuation create(
            Object value,
            @NonNull Continuation continuation
    ) {
        // Kind 0 is copied as 0 and any other kind becomes 1; for example, a runner of kind 5
        // yields a copy of kind 1.
        switch(kind) {
            case 0: {
                String str = script;
                return new ReplayScriptRunner(owner, str, continuation, 0);
            }
            default: {
                String str = script;
                return new ReplayScriptRunner(owner, str, continuation, 1);
            }
        }
    }

    public final Object invoke(Object value, Object obj) {
        int kind = this.kind;
        // value must be a CoroutineScope and obj a Continuation, or these casts throw
        // ClassCastException.
        CoroutineScope coroutineScope = (CoroutineScope) value;
        Continuation continuation = (Continuation) obj;
        switch(this.kind) {
            case 0: {
                String str = script;
                ReplayScriptRunner runner =
                        new ReplayScriptRunner(owner, str, continuation, 0);
                Unit unit = Unit.INSTANCE;
                // Runs synchronously, and Unit is returned whatever invokeSuspend produces.
                runner.invokeSuspend(unit);
                return unit;
            }
            default: {
                String str = script;
                ReplayScriptRunner runner = new ReplayScriptRunner(owner, str, continuation, 1);
                Unit unit = Unit.INSTANCE;
                runner.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NonNull Object value) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        String str = script;
        SessionReplayUploader SessionReplayUploader = owner;
        switch(this.kind) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // If throwOnFailure throws for the incoming value, the store below is skipped.
                ResultChecks.throwOnFailure(value);
                SessionReplayUploader.storage.store(str);
                return unit;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultChecks.throwOnFailure(value);
                SessionReplayUploader.storage.store(str);
                return unit;
            }
        }
    }
}
