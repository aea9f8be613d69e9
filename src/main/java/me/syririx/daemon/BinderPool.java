/*
 * Binder IPC interface with one call, getBinderHelper, which returns an IBinder chosen by an
 * integer id. A server subclasses Stub and implements getBinderHelper. A client passes the IBinder
 * it receives to Stub.asInterface. It gets back the local Stub itself when both sides share a
 * process, or otherwise a Proxy that marshals calls. The Proxy writes the descriptor token and the
 * id into a Parcel and sends them under TRANSACTION_getBinderHelper. onTransact on the Stub side
 * checks the token, reads the id, calls the implementation and writes back the resulting binder.
 */
package me.syririx.daemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BinderPool extends IInterface {

    IBinder getBinderHelper(int id) throws RemoteException;

    abstract class Stub extends Binder implements BinderPool {

        /**
         * Both sides must use the same string: the proxy writes it as the interface token, and
         * enforceInterface in onTransact checks it.
         */
        private static final String DESCRIPTOR = "me.syririx.daemon.BinderPool";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static BinderPool asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null result means the binder is local, and calls then go straight to the
            // object without parceling.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof BinderPool) {
                return (BinderPool) iInterface;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements BinderPool {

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
            public IBinder getBinderHelper(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder binderHelper;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    // call the remote IBinder's transact method
                    mRemote.transact(Stub.TRANSACTION_getBinderHelper, data, reply, 0);
                    // Turns an exception that the remote side recorded in the reply into a throw
                    // here; it must be read before the binder, which follows it in the reply.
                    reply.readException();
                    binderHelper = reply.readStrongBinder();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return binderHelper;
            }
        }
        /**
         * The proxy and onTransact must agree on this code; FIRST_CALL_TRANSACTION is the lowest
         * code available for user-defined calls.
         */
        static final int TRANSACTION_getBinderHelper = (IBinder.FIRST_CALL_TRANSACTION + 0);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with this interface's name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getBinderHelper: {
                    data.enforceInterface(DESCRIPTOR);
                    int helperId = data.readInt();
                    IBinder binder = getBinderHelper(helperId);
                    // The reply order, the no-exception marker and then the binder, matches what
                    // the proxy reads.
                    reply.writeNoException();
                    reply.writeStrongBinder(binder);
                    return true;
                }
            }
            // Codes not handled above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
