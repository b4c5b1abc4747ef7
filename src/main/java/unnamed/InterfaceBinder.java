package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base Binder that registers itself under a descriptor and splits incoming transactions. Framework
 * codes go to Binder. Application codes first have their interface token checked, then reach
 * handleCustomTransact, which subclasses override and which answers false by default.
 */
public class InterfaceBinder extends Binder implements IInterface {

    protected InterfaceBinder(String descriptor) {
        super();
        attachInterface(this, descriptor);
    }

    protected boolean handleCustomTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean handleInterfaceTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 0xFFFFFF lie beyond Binder.LAST_CALL_TRANSACTION and belong to the
        // framework.
        if (code > 0xFFFFFF) {
            return super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface reads the caller's token and throws SecurityException if it differs
            // from this descriptor.
            data.enforceInterface(getInterfaceDescriptor());
            return false;
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return handleInterfaceTransact(code, data, reply, flags) || handleCustomTransact(code, data, reply, flags);
    }
}
