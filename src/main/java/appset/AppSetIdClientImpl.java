/*
 * A Play services API client for the app set id. The static API descriptor is built once and
 * passed to the ApiClient constructor of every instance. getAppSetIdInfo first asks
 * ServiceAvailability whether Play services at version 212800000 or newer is usable. If it is, it
 * builds a task call that requires appSetIdFeature and runs it through executeCall.
 */
package appset;

import android.content.Context;

import appsetdata.AppSetFeatures;

import builders.ClientBuilder;

import calls.ClientCall;

import com.bumptech.glide.load.data.j_2;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.coroutine.MediaHolder;

import gmsapi.ApiCallException;
import gmsapi.ApiClient;
import gmsapi.ApiOptionsHolder;
import gmsapi.ApiSettings;

import playservices.ServiceAvailability;
import playservices.ServiceFeature;

import taskcalls.TaskCallBuilder;

public final class AppSetIdClientImpl extends ApiClient implements AppSetIdClient {
    public static final MediaHolder API;
    public final Context context;
    public final ServiceAvailability availability;

    static {
        j_2 clientKey = new j_2(11);
        ClientBuilder clientBuilder = new ClientBuilder(3);
        API = new MediaHolder("AppSet.API", clientBuilder, clientKey);
    }

    public AppSetIdClientImpl(Context context, ServiceAvailability availability) {
        super(context, API, ApiOptionsHolder.noOptions, ApiSettings.defaults);
        this.context = context;
        this.availability = availability;
    }

    @Override
    public final Task getAppSetIdInfo() {
        // without a recent enough Play services the task fails with status 17
        if (this.availability.checkAvailability(this.context, 212800000) == 0) {
            TaskCallBuilder builder = TaskCallBuilder.create();
            builder.features = new ServiceFeature[]{AppSetFeatures.appSetIdFeature};
            builder.autoResolve = false;
            builder.handler = new ClientCall(this);
            // The method key is fixed for this call and is sent along with the built call.
            builder.methodKey = 27601;
            return executeCall(0, builder.build());
        }
        // The Status carries no message, resolution or connection result, so callers see only the
        // code.
        return Tasks.c(new ApiCallException(new Status(17, null, null, null)));
    }
}
