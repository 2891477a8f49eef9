/*
 * Adapts a WebView ValueCallback so that the string it receives is passed straight to the wrapped
 * continuation's resumeWith. One instance wraps exactly one continuation.
 */
package app.replay2;

import android.webkit.ValueCallback;

import launcher.CancellableContinuation;

public final class ValueCallbackContinuation implements ValueCallback<String> {
    public final CancellableContinuation continuation;

    public ValueCallbackContinuation(CancellableContinuation cancellableContinuation) {
        continuation = cancellableContinuation;
    }

    @Override
    public final void onReceiveValue(String s) {
        continuation.resumeWith(s);
    }
}
