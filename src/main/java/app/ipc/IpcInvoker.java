/*
 * Defines a Binder interface with one call that sends a Bundle and an optional callback and
 * returns a Bundle. Stub.asInterface returns the local object when the binder lives in this
 * process and implements the interface, and otherwise wraps it in Proxy, which marshals the call.
 * The parcel layout (descriptor, presence flag, bundle, callback binder; then reply exception,
 * flag, bundle) must match the receiving side field for field.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IpcInvoker extends IInterface {
    Bundle invoke(Bundle bundle, IpcCallback ipcCallback) throws RemoteException;

    abstract class Stub extends Binder implements IpcInvoker {
        public static IpcInvoker asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The descriptor must equal the one the receiving side registers; otherwise no local
            // object is found and the call always goes through Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.vms.IPCInvoke");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IpcInvoker)) {
                return new Proxy(iBinder);
            }
            return (IpcInvoker) queryLocalInterface;
        }

        public static class Proxy implements IpcInvoker {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle invoke(Bundle bundle, IpcCallback ipcCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.vms.IPCInvoke");
                    if (bundle != null) {
                        // 1 marks a following bundle and 0 none, so the receiver can tell a null
                        // bundle from an empty one.
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    IBinder iBinder = null;
                    if (ipcCallback != null) {
                        iBinder = ipcCallback.asBinder();
                    }
                    // With no callback a null binder is still written, so the field is always
                    // present.
                    data.writeStrongBinder(iBinder);
                    // Transaction code 1 with flags 0 is a synchronous call that blocks until the
                    // reply arrives.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply before any result
                    // is read.
                    reply.readException();
                    Bundle result = null;
                    if (reply.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                    }
                    return result;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
