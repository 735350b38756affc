/*
 * Written in the form the AIDL compiler gives for
 *   interface IQTPlayerHandler { void sendMessage(int what, int extra); }
 * The player in QTPlayerService reports its state codes through it to PlayerManager.
 */
package fm.qingting.sdk.player.aidl;

/**
 * Carries a pair of ints across a Binder boundary. Stub.asInterface gives the Stub object itself
 * inside the same process, or else a Proxy that packs both ints into a Parcel and sends them under
 * one call code. Stub.onTransact unpacks them in the same order, calls the implementer's
 * sendMessage and writes a no-exception reply that the proxy checks.
 */
public interface IQTPlayerHandler extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IQTPlayerHandler {

        private static final java.lang.String DESCRIPTOR = "fm.qingting.sdk.player.aidl.IQTPlayerHandler";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object in-process and skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IQTPlayerHandler interface, generating a proxy if
         * needed.
         */
        public static IQTPlayerHandler asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object is used directly, so same-process calls never go through a Parcel.
            if (iin != null && iin instanceof IQTPlayerHandler) {
                return (IQTPlayerHandler) iin;
            }
            return new IQTPlayerHandler.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    // Fails before any argument is read if the token the proxy wrote is a
                    // different descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy.sendMessage writes them: what first,
                    // then extra.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.sendMessage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IQTPlayerHandler {

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void sendMessage(int what, int extra) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(what);
                    _data.writeInt(extra);
                    // Flags 0 makes this a blocking call that waits for the reply parcel.
                    mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
                    // Rethrows here an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both pooled parcels are returned in finally, even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    void sendMessage(int what, int extra) throws android.os.RemoteException;
}
