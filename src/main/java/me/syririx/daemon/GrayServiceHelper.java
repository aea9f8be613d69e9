/*
 * Binder IPC interface with one call, say, which hands a string to the implementing side and
 * returns nothing. Stub is the server base: a subclass implements say, and onTransact unpacks
 * incoming calls into it. A client turns an IBinder into a GrayServiceHelper with
 * Stub.asInterface. It gets the local object when both sides share a process, or otherwise a Proxy
 * that packs the string into a Parcel and sends it with TRANSACTION_say. Both sides depend on the
 * same descriptor string and transaction code.
 */
package me.syririx.daemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GrayServiceHelper extends IInterface {

    void say(String content) throws RemoteException;

    abstract class Stub extends Binder implements GrayServiceHelper {

        public Stub() {
            // DESCRIPTOR is declared at the end of the class, but as a compile-time constant it
            // already holds its value here.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static GrayServiceHelper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A caller in the same process gets the Stub object itself and skips parceling.
            if (iInterface != null && iInterface instanceof GrayServiceHelper) {
                return (GrayServiceHelper) iInterface;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements GrayServiceHelper {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void say(String content) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(content);
                    // call the remote IBinder's transact method
                    mRemote.transact(Stub.TRANSACTION_say, data, reply, 0);
                    // The reply is read even though say returns nothing, so that an exception from
                    // the remote side is thrown here.
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when the transaction fails.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Has the same value as BinderPool's call code, which does not clash because each binder's
         * own onTransact interprets its codes.
         */
        static final int TRANSACTION_say = IBinder.FIRST_CALL_TRANSACTION + 0;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_say: {
                    // Rejects a parcel whose interface token is not this interface's descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    String text = data.readString();
                    say(text);
                    // Writes the no-exception marker that the proxy's readException expects.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static final String DESCRIPTOR = "me.syririx.daemon.GrayServiceHelper";
    }
}
