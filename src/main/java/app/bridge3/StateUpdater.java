/*
 * Applies a requested CommandSet to a ViewWrapper and forwards it to a remote session. handle
 * stores the request and recomputes the effective commands from the granted ones. It rebuilds the
 * primary and secondary button layouts only when the effective set changed. It then informs the
 * controller's listener on that controller handler's looper. sendOptions sends the same set with a
 * caller-supplied message code.
 */
package app.bridge3;

import android.os.Looper;
import android.os.RemoteException;

import java.util.Objects;

public final class StateUpdater implements ItemAction, RemoteCall {
    public final app.media.CommandSet options;

    public StateUpdater(app.media.CommandSet options) {
        this.options = options;
    }

    @Override // app.bridge3.ItemAction
    public void handle(ViewWrapper wrapper) {
        SessionController transport = wrapper.controller;
        // While disconnected the request is dropped, not stored for later.
        if (!wrapper.isConnected()) {
            return;
        }
        app.media.CommandSet previous = wrapper.requestedCommands;
        app.media.CommandSet requested = this.options;
        // An identical request returns early, so no recomputation or listener call happens.
        if (Objects.equals(previous, requested)) {
            return;
        }
        wrapper.requestedCommands = requested;
        app.media.CommandSet oldEffective = wrapper.effectiveCommands;
        wrapper.effectiveCommands = ViewWrapper.mergeCommands(wrapper.grantedCommands, requested);
        boolean primaryChanged = false;
        boolean secondaryChanged = false;
        // Buttons are rebuilt only when the merged set really differs, and each list is compared
        // with its old value so the notifications below fire only on an actual change.
        if (!wrapper.effectiveCommands.equals(oldEffective)) {
            app.collect.ItemList oldPrimary = wrapper.primaryButtons;
            app.collect.ItemList oldSecondary = wrapper.secondaryButtons;
            wrapper.primaryButtons = ViewWrapper.resolvePrimaryButtons(wrapper.buttonPreferences, wrapper.sessionCommands,
                    wrapper.layoutFlags, wrapper.effectiveCommands, wrapper.baseCommands);
            wrapper.secondaryButtons = ViewWrapper.resolveSecondaryButtons(wrapper.primaryButtons, wrapper.sessionCommands,
                    wrapper.baseCommands, wrapper.layoutFlags, wrapper.effectiveCommands);
            primaryChanged = !wrapper.primaryButtons.equals(oldPrimary);
            secondaryChanged = !wrapper.secondaryButtons.equals(oldSecondary);
            wrapper.listeners.queueEvent(13, new IndentSpan(wrapper, 1));
        }
        if (secondaryChanged) {
            // The looper comparison ties listener access to the controller handler's thread.
            app.checks.ComposeDateUtils.checkState(Looper.myLooper() == transport.handler.getLooper());
            transport.listener.getClass();
        }
        // Only a change in the primary buttons calls onCommandsChanged.
        if (primaryChanged) {
            app.checks.ComposeDateUtils.checkState(Looper.myLooper() == transport.handler.getLooper());
            transport.listener.onCommandsChanged();
        }
    }

    @Override // app.bridge3.RemoteCall
    public void sendOptions(RemoteSession transport, int message) throws RemoteException {
        transport.sendCommands(message, this.options);
    }
}
