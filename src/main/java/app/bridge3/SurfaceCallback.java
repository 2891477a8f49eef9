/*
 * Bridges surface lifecycle events to the owning ViewWrapper. SurfaceHolder callbacks act only
 * when the holder is the wrapper's current one, so events from a replaced holder are ignored.
 * Creation stores the surface and reports its frame size, and destruction clears it and reports
 * 0x0. Size changes are reported only while the wrapper is connected. The TextureView callbacks do
 * nothing, except that returning true on destruction lets the framework release the texture.
 */
package app.bridge3;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class SurfaceCallback implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    public final ViewWrapper owner;

    public SurfaceCallback(ViewWrapper wrapper) {
        this.owner = wrapper;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ViewWrapper wrapper = this.owner;
        if (wrapper.surfaceHolder == holder && wrapper.isConnected()) {
            ConnectionState metrics = wrapper.connection;
            // Only peers at interface version 8 or higher get a SizeTask dispatched, while the
            // local size notification happens for every version.
            if (metrics.token.interfaceVersion >= 8) {
                wrapper.dispatch(new SizeTask(this, width, height, 3));
            }
            wrapper.notifySurfaceSize(width, height);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        ViewWrapper wrapper = this.owner;
        if (wrapper.surfaceHolder == holder) {
            wrapper.surface = holder.getSurface();
            Rect frame = holder.getSurfaceFrame();
            wrapper.setSurface(wrapper.surface, frame.width(), frame.height());
            wrapper.notifySurfaceSize(frame.width(), frame.height());
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        ViewWrapper wrapper = this.owner;
        if (wrapper.surfaceHolder == holder) {
            // The cached field is cleared first so it matches the null surface passed to
            // setSurface.
            wrapper.surface = null;
            wrapper.setSurface(null, 0, 0);
            wrapper.notifySurfaceSize(0, 0);
        }
    }
}
