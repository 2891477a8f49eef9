/*
 * The public AppSetIdClient. It delegates each request to an AppSetIdClientImpl and chains a
 * continuation onto the result. Its constructor also makes sure a single process-wide
 * SignalsProvider exists.
 */
package appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.tasks.Task;

import playservices.ServiceAvailability;

import taskimpl.TaskExecutors;
import taskimpl.TaskImpl;

public final class AppSetIdClientWrapper implements AppSetIdClient {
    public final AppSetIdClientImpl clientImpl;
    public final SignalsProvider sharedInstance;

    public AppSetIdClientWrapper(Context context) {
        this.clientImpl = new AppSetIdClientImpl(context, ServiceAvailability.instance);
        SignalsProvider provider;
        // one shared provider, created lazily on the application context
        synchronized (SignalsProvider.class) {
            if (SignalsProvider.instance == null) {
                SignalsProvider.instance = new SignalsProvider(context.getApplicationContext());
            }
            provider = SignalsProvider.instance;
        }
        this.sharedInstance = provider;
    }

    @Override
    public final Task getAppSetIdInfo() {
        // The cast requires the impl to return a TaskImpl; any other Task type would throw
        // ClassCastException here.
        TaskImpl task = (TaskImpl) this.clientImpl.getAppSetIdInfo();
        io.sentry.android.replay.b_2 continuation = new io.sentry.android.replay.b_2(this, 25);
        // Callers get the continuation's task rather than the raw client task.
        return task.continueWith(TaskExecutors.immediate, continuation);
    }
}
