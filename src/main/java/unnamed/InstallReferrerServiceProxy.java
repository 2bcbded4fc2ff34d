/*
 * Client-side Binder proxy: obtainRequestParcel starts a request headed by the interface token.
 * transactAndReadException sends it as transaction 1 and returns the reply, which the caller must
 * read and recycle.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    /**
     * Returns a Binder interface for this object.
     */
    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Obtains a Parcel for this object.
     */
    public final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * Transacts the parcel and validates the reply for errors.
     */
    public final Parcel transactAndReadException(Parcel parcel) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes the call synchronous, blocking until the service replies.
            remote.transact(1, parcel, reply, 0);
            // Rethrows any exception the service wrote into the reply.
            reply.readException();
        } catch (RuntimeException e){
            reply.recycle();
            throw e;
        } finally {
            // The request parcel is recycled on every path, so callers must not reuse it.
            parcel.recycle();
        }

        return reply;
    }

    public InstallReferrerServiceProxy(IBinder remote) {
        this.remote = remote;
        this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }
}
