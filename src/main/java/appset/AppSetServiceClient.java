/*
 * Passes the app set service's fixed parameters to its base client. These are the feature list,
 * the version number 212800000, the service interface descriptor, the start action string and a
 * true flag. It also turns a bound IBinder into a CarrierInfo proxy.
 */
package appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import appsetdata.AppSetFeatures;

import clientconfig.ClientConfig;

import gmsapi.ConnectionListener;
import gmsapi.FailureListener;

import playservices.ServiceFeature;

public final class AppSetServiceClient extends com.google.android.gms.common.internal.a_2 {
    @Override
    public final ServiceFeature[] n() {
        return AppSetFeatures.allFeatures;
    }

    @Override
    public final int j() {
        // This matches the version threshold that AppSetIdClientImpl checks before calling, so the
        // two numbers must change together.
        return 212800000;
    }

    @Override
    public final String q() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final String r() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public final boolean s() {
        return true;
    }

    public AppSetServiceClient(Context context, Looper looper, int i, ClientConfig clientConfig, ConnectionListener connectionListener, FailureListener failureListener) {
        super(context, looper, i, clientConfig, connectionListener, failureListener);
    }

    @Override
    public final IInterface m(IBinder iBinder) {
        // A null binder yields a null interface instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        // Within the same process the registered local object is reused. Otherwise the remote
        // binder is wrapped in a new CarrierInfo.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        return queryLocalInterface instanceof CarrierInfo ? (CarrierInfo) queryLocalInterface : new CarrierInfo(iBinder);
    }
}
