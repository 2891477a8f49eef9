/*
 * Wraps one of four image-module lifecycle steps, chosen by actionId, as a Provider2. Id 0 enables
 * the module and 1 disables it. Id 2 registers DeviceMappings.instance as component callbacks on
 * the module's context, and any other id unregisters it. Every branch returns Unit.
 */
package app.media2;

import android.content.Context;

import functions.Provider2;

import units.Unit;

public final class LifecycleAction implements Provider2 {
    public final int actionId;
    public final ImageModule module;

    public LifecycleAction(ImageModule imageModule, int i) {
        this.actionId = i;
        this.module = imageModule;
    }

    @Override // functions.Provider2
    public final Object invoke() {
        switch (this.actionId) {
            case 0:
                this.module.enabled = true;
                return Unit.INSTANCE;
            case 1:
                this.module.enabled = false;
                return Unit.INSTANCE;
            case 2:
                // If the module currently has no context, registering is skipped without error;
                // the unregister branch below does the same.
                Context context = this.module.getAppContext().contextHolder.getContext();
                if (context != null) {
                    context.registerComponentCallbacks(DeviceMappings.instance);
                }
                return Unit.INSTANCE;
            default:
                Context context2 = this.module.getAppContext().contextHolder.getContext();
                if (context2 != null) {
                    context2.unregisterComponentCallbacks(DeviceMappings.instance);
                }
                return Unit.INSTANCE;
        }
    }
}
