/*
 * Binder death recipient whose subclasses also receive a code and result.
 */
package app.bridge3;

import android.os.IBinder;

public abstract class DeathHandler implements IBinder.DeathRecipient {
    public abstract void onResult(int code, Object result);
}
