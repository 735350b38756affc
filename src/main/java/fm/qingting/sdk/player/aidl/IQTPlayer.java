/*
 * Written in the form the AIDL compiler gives for the interface QTPlayerService exposes:
 *   interface IQTPlayer {
 *     void setDataSource(String path); void play(); void pause(); void seek(int msec);
 *     int getDuration(); int getCurrentPosition(); boolean isPlaying(); void release();
 *     void registerHandler(IQTPlayerHandler handler); void setDebugMode(boolean debug);
 *     void setLooping(boolean looping); void setTimeout(int connect, int read, int write);
 *     void duck(); void unduck(); void pauseNetworkRead();
 *   }
 */
package fm.qingting.sdk.player.aidl;

/**
 * Binder interface for driving the player across processes: the Stub side receives calls and runs
 * them on a local implementation, and the Proxy side turns method calls into parcels. Both sides
 * must agree on the descriptor, the transaction numbers and the order of every value in each
 * parcel. Every method can throw RemoteException, which reports a failed cross-process call.
 */
public interface IQTPlayer extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IQTPlayer {

        /**
         * Each proxy call writes this as its interface token, the stub side checks it with
         * enforceInterface, and queryLocalInterface looks it up; changing it on one side only
         * makes every call from the other side fail that check.
         */
        private static final java.lang.String DESCRIPTOR = "fm.qingting.sdk.player.aidl.IQTPlayer";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it,
            // so a caller in the same process gets this object back from asInterface instead of a
            // Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IQTPlayer interface, generating a proxy if needed.
         */
        public static IQTPlayer asInterface(android.os.IBinder obj) {
            // A null binder gives a null player, so callers must check the result.
            if (obj == null) {
                return null;
            }
            // In the same process the binder is the Stub itself, and calls then go straight to the
            // implementation with no parcels at all.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IQTPlayer) {
                return (IQTPlayer) iin;
            }
            // A binder from another process, or one registered under a different descriptor, is
            // wrapped in a Proxy; the Proxy makes no descriptor check of its own, so a mismatch
            // shows only when the remote enforceInterface rejects a call.
            return new IQTPlayer.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub is its own binder, so handing it to another process passes this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Each case reads arguments in exactly the order the matching Proxy method wrote them,
            // calls the implementation, then writes the no-exception header before any result,
            // because the Proxy reads that header first and the return value after it.
            switch (code) {
                // The descriptor query is answered with DESCRIPTOR and needs no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setDataSource: {
                    // enforceInterface consumes the token the Proxy wrote first; it must run
                    // before any argument is read, or the arguments would be read from the wrong
                    // position.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.setDataSource(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(DESCRIPTOR);
                    this.play();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_seek: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.seek(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getDuration();
                    // Example: a duration of 180000 goes out as the no-exception header and then
                    // the int 180000, which the Proxy's getDuration reads in that same order.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCurrentPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0; the Proxy reads any non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerHandler: {
                    data.enforceInterface(DESCRIPTOR);
                    // The handler arrives as a binder and is turned back into an IQTPlayerHandler,
                    // through which the implementation can call back into the process that
                    // registered it.
                    fm.qingting.sdk.player.aidl.IQTPlayerHandler _arg0 = fm.qingting.sdk.player.aidl.IQTPlayerHandler.Stub.asInterface(data.readStrongBinder());
                    this.registerHandler(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDebugMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int reads as true, matching the 1 or 0 the Proxy writes.
                    boolean _arg0 = (0 != data.readInt());
                    this.setDebugMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLooping: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0 != data.readInt());
                    this.setLooping(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    // The three timeouts are read in the order the Proxy's setTimeout writes them;
                    // swapping the reads on either side would silently swap the values rather than
                    // fail.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.setTimeout(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_duck: {
                    data.enforceInterface(DESCRIPTOR);
                    this.duck();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unduck: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unduck();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseNetworkRead: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pauseNetworkRead();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here go to Binder.onTransact, which deals with the platform's own
            // transaction codes.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used when the player lives in another process: each method obtains two
         * parcels, writes the token and its arguments, makes a blocking transact and then reads
         * the reply.
         */
        private static class Proxy implements IQTPlayer {

            /**
             * The remote binder every call goes through; it is set once in the constructor and
             * never replaced.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, not this object, so passing the proxy on hands the
                // player's own binder to the next process.
                return mRemote;
            }

            /**
             * Not part of IQTPlayer; gives the same descriptor the stub checks.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setDataSource(java.lang.String path) throws android.os.RemoteException {
                // Parcels come from a shared pool; the finally block returns both even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token must be the first thing in the parcel, since the stub's
                    // enforceInterface reads it before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    // Flags 0 make this a two-way call: the thread waits until the stub has run
                    // setDataSource and filled the reply.
                    mRemote.transact(Stub.TRANSACTION_setDataSource, _data, _reply, 0);
                    // Rethrows an exception reported in the reply; otherwise it consumes the
                    // no-exception header, so that any later read starts at the result.
                    _reply.readException();
                } finally {
                    // Both parcels are released only here, so nothing may read _reply once this
                    // block has run.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void play() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_play, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void seek(int msec) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(msec);
                    mRemote.transact(Stub.TRANSACTION_seek, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDuration() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDuration, _data, _reply, 0);
                    _reply.readException();
                    // The result is read before the finally block recycles the reply, and returned
                    // only after it.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCurrentPosition() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentPosition, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isPlaying() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPlaying, _data, _reply, 0);
                    _reply.readException();
                    // Same 1-or-0 convention as the stub: isPlaying true on the stub side writes
                    // 1, and 0 != 1 gives true here.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void release() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerHandler(fm.qingting.sdk.player.aidl.IQTPlayerHandler handler) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null handler is sent as a null binder; otherwise the handler's binder is
                    // sent, and the remote side calls back into this process through it.
                    _data.writeStrongBinder((((handler != null)) ? (handler.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerHandler, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDebugMode(boolean debug) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true goes out as 1 and false as 0.
                    _data.writeInt(((debug) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setDebugMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLooping(boolean looping) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((looping) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setLooping, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTimeout(int connectTimeoutMillis, int readTimeoutMillis, int writeTimeoutMillis) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order the stub reads them; on the wire only position tells
                    // the three values apart.
                    _data.writeInt(connectTimeoutMillis);
                    _data.writeInt(readTimeoutMillis);
                    _data.writeInt(writeTimeoutMillis);
                    mRemote.transact(Stub.TRANSACTION_setTimeout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void duck() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_duck, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unduck() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_unduck, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseNetworkRead() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like every other call here, this waits for the stub's reply although nothing
                    // is returned, so a slow implementation blocks the calling thread.
                    mRemote.transact(Stub.TRANSACTION_pauseNetworkRead, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Transaction numbers are offsets from FIRST_CALL_TRANSACTION in declaration order; proxy
         * and stub must use the same table, and inserting a method anywhere but the end renumbers
         * those after it, so a peer using the older table would run the wrong method.
         */
        static final int TRANSACTION_setDataSource = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_play = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_pause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_seek = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getDuration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getCurrentPosition = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_isPlaying = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_release = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_registerHandler = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setDebugMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_setLooping = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setTimeout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_duck = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_unduck = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        /**
         * The highest number in use is FIRST_CALL_TRANSACTION + 14; a method added at the end
         * would take + 15.
         */
        static final int TRANSACTION_pauseNetworkRead = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    }

    /**
     * The path travels as a parcel string, which can carry null as well as text.
     */
    void setDataSource(java.lang.String path) throws android.os.RemoteException;

    void play() throws android.os.RemoteException;

    void pause() throws android.os.RemoteException;

    /**
     * The position is passed through unchanged; neither side checks its range.
     */
    void seek(int msec) throws android.os.RemoteException;

    int getDuration() throws android.os.RemoteException;

    int getCurrentPosition() throws android.os.RemoteException;

    /**
     * Answered from the implementation's state at the moment the stub runs, not cached by the
     * Proxy.
     */
    boolean isPlaying() throws android.os.RemoteException;

    void release() throws android.os.RemoteException;

    /**
     * The handler object crosses the process boundary as a binder, so the implementation ends up
     * holding a reference back into the caller's process.
     */
    void registerHandler(fm.qingting.sdk.player.aidl.IQTPlayerHandler handler) throws android.os.RemoteException;

    void setDebugMode(boolean debug) throws android.os.RemoteException;

    void setLooping(boolean looping) throws android.os.RemoteException;

    /**
     * The three values are positional: the parcel carries only their order, not their names.
     */
    void setTimeout(int connectTimeoutMillis, int readTimeoutMillis, int writeTimeoutMillis) throws android.os.RemoteException;

    /**
     * Carries no arguments; duck and unduck differ only in their transaction numbers.
     */
    void duck() throws android.os.RemoteException;

    void unduck() throws android.os.RemoteException;

    void pauseNetworkRead() throws android.os.RemoteException;
}
