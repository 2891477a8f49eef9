/*
 * Continuation state for WebViewBridge.setupChannel, holding the result and label along with the
 * values kept across a suspension. invokeSuspend stores the incoming result, sets the sign bit of
 * label, and calls setupChannel again with null and this continuation.
 */
package app.replay2;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import continuations.ContinuationImpl;

public final class ReplayContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WebViewBridge source;
    public WebViewBridge owner;
    public WebViewBridge firstStep;
    public String script;
    public WebViewBridge secondStep;
    public WebView webView;

    public ReplayContinuation(
            WebViewBridge WebViewBridge,
            ContinuationImpl $completion
    ) {
        super($completion);
        source = WebViewBridge;
    }

    @Override
    public Object invokeSuspend(@NonNull Object $result) {
        result = $result;
        // Sets the sign bit without touching the low bits; for example, label 1 becomes
        // 0x80000001.
        label |= Integer.MIN_VALUE;
        return source.setupChannel(null, this);
    }
}
