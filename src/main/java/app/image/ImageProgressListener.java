/*
 * Relays download progress of an image view as progress events, holding the view only weakly and
 * dropping updates that cannot be reported.
 */
package app.image;

import app.events.EventCallback;
import app.events.EventDispatcher;

import com.facebook.react.modules.network.ProgressListener;

import expo.modules.image.ExpoImageViewWrapper;
import expo.modules.image.records.ImageProgressEvent;

import java.lang.ref.WeakReference;

public final class ImageProgressListener implements ProgressListener {
    public final WeakReference viewRef;

    public ImageProgressListener(WeakReference weakReference) {
        this.viewRef = weakReference;
    }

    @Override
    public final void onProgress(long bytesWritten, long contentLength, boolean done) {
        // Skips updates with zero or negative length, which means unknown, and the final done
        // update, so only in-flight progress is reported.
        if (contentLength <= 0 || done) {
            return;
        }
        // Yields null once the view has been collected, and then nothing is dispatched.
        ExpoImageViewWrapper expoImageViewWrapper = (ExpoImageViewWrapper) this.viewRef.get();
        EventCallback onProgress = expoImageViewWrapper != null ? expoImageViewWrapper.getOnProgress$expo_image_release() : null;
        if (onProgress != null) {
            // The int casts keep only the low 32 bits, so byte counts above Integer.MAX_VALUE
            // arrive wrapped.
            ImageProgressEvent imageProgressEvent = new ImageProgressEvent((int) bytesWritten, (int) contentLength);
            ((EventDispatcher) onProgress).dispatch(imageProgressEvent);
        }
    }
}
