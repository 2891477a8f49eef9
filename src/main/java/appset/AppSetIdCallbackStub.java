/*
 * A Binder stub that receives the app set id result from the Play services process. onTransact
 * reads an optional Status and an optional AppSetIdParcel from the incoming parcel. It turns the
 * parcel's id and scope into an AppSetIdInfo and hands both, together with the TaskCompletion
 * given at construction, to EventTracker.setResultOrException.
 */
package appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import appsetdata.AppSetIdParcel;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.Status;

import taskimpl.TaskCompletion;

import tracking.EventTracker;

public final class AppSetIdCallbackStub extends Binder implements IInterface {
    public final TaskCompletion callback;

    public AppSetIdCallbackStub(TaskCompletion callback) {
        this.callback = callback;
        // Registering the descriptor lets queryLocalInterface return this object inside the same
        // process. It also lets enforceInterface check incoming calls against it.
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        AppSetIdInfo appSetIdInfo;
        // Codes above 16777215 (IBinder.LAST_CALL_TRANSACTION) are system transactions, and only
        // the Binder superclass handles them.
        if (code > 16777215) {
            if (super.onTransact(code, parcel, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws if the caller wrote a different interface descriptor, so a
            // mismatched parcel is never decoded.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        // transaction 1 carries the status and the app set id
        if (code != 1) {
            return false;
        }
        Parcelable.Creator<Status> creator = Status.CREATOR;
        int parcelState = ParcelCompat.state;
        // Each parcelable is preceded by an int flag where 0 means null. The Status must therefore
        // be read before the id parcel, in the same order the sender wrote them.
        Status status = parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
        Parcelable.Creator<AppSetIdParcel> creator2 = AppSetIdParcel.CREATOR;
        AppSetIdParcel idParcel = parcel.readInt() == 0 ? null : creator2.createFromParcel(parcel);
        // A missing id parcel gives null info, which is passed on together with the status.
        if (idParcel != null) {
            appSetIdInfo = new AppSetIdInfo(idParcel.id, idParcel.scope);
        } else {
            appSetIdInfo = null;
        }
        EventTracker.setResultOrException(status, appSetIdInfo, this.callback);
        return true;
    }
}
