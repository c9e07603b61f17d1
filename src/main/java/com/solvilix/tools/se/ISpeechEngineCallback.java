/*
 * Binder interface that carries speech engine events across processes: start, recording progress,
 * end, cancel, error and a final grade. A receiver extends Stub, whose onTransact reads each
 * incoming Parcel and calls the matching method. A sender gets an instance from asInterface, which
 * returns the receiver itself when it lives in the same process and otherwise wraps the binder in
 * Proxy. Proxy writes the interface token and the arguments, makes a blocking transact, and
 * rethrows any exception the receiver wrote back. Both sides must agree on the descriptor, the
 * transaction codes and the argument layout.
 */
package com.solvilix.tools.se;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISpeechEngineCallback extends IInterface {
    public void onCancel() throws RemoteException;

    /**
     * stopByUser travels as an int, where 1 means true and 0 means false.
     */
    public void onEnd(boolean stopByUser) throws RemoteException;

    /**
     * error may be null; a leading int flag tells the receiver whether a parcelled object follows.
     */
    public void onError(EngineError error) throws RemoteException;

    public void onGrade(EngineResult result) throws RemoteException;

    /**
     * totalMs is sent as a long, so its full range crosses the binder unchanged.
     */
    public void onRecording(long totalMs) throws RemoteException;

    public void onStarted() throws RemoteException;

    public static abstract class Stub extends Binder implements ISpeechEngineCallback {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so calls made for another interface are rejected.
         */
        private static final String DESCRIPTOR = "com.solvilix.tools.se.ISpeechEngineCallback";
        /**
         * Transaction codes are part of the wire contract; onTransact and Proxy both use them, and
         * a peer with other numbers routes calls to the wrong method.
         */
        static final int TRANSACTION_onCancel = 3;
        static final int TRANSACTION_onEnd = 2;
        static final int TRANSACTION_onError = 4;
        static final int TRANSACTION_onGrade = 5;
        static final int TRANSACTION_onRecording = 6;
        static final int TRANSACTION_onStarted = 1;

        /**
         * Registering this object under the descriptor is what lets queryLocalInterface find it,
         * so callers in the same process skip Parcel marshalling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object of another type is not cast, and it falls
         * through to a Proxy instead.
         */
        public static ISpeechEngineCallback asInterface(IBinder obj) {
            ISpeechEngineCallback iSpeechEngineCallback;
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ISpeechEngineCallback)) {
                iSpeechEngineCallback = new Proxy(obj);
            } else {
                iSpeechEngineCallback = (ISpeechEngineCallback) queryLocalInterface;
            }
            return iSpeechEngineCallback;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each branch reads arguments in exactly the order Proxy wrote them, then writes a
         * no-exception header that Proxy's readException consumes.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            EngineResult _arg0;
            EngineError _arg02;
            switch (code) {
                case TRANSACTION_onStarted:
                    data.enforceInterface(DESCRIPTOR);
                    onStarted();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onEnd:
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int decodes as true, which matches Proxy writing 1 for true.
                    onEnd(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCancel:
                    data.enforceInterface(DESCRIPTOR);
                    onCancel();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // The presence flag comes before the object, so a 0 skips createFromParcel and
                    // delivers null.
                    if (data.readInt() != 0) {
                        _arg02 = EngineError.CREATOR.createFromParcel(data);
                    } else {
                        _arg02 = null;
                    }
                    onError(_arg02);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGrade:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg0 = EngineResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onGrade(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onRecording:
                    data.enforceInterface(DESCRIPTOR);
                    onRecording(data.readLong());
                    reply.writeNoException();
                    return true;
                // The descriptor query is answered without enforceInterface, because the caller is
                // asking which interface this binder implements.
                case INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder, which handles system transactions and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side stub that holds only the remote binder. Every call obtains two Parcels and
         * recycles them in finally, so they go back to the pool even when transact throws.
         */
        private static class Proxy implements ISpeechEngineCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 makes this a synchronous call, so the caller blocks until the
                    // receiver's method returns.
                    this.mRemote.transact(Stub.TRANSACTION_onStarted, _data, _reply, 0);
                    // A RemoteException thrown by the receiver travels back through the reply and
                    // is rethrown here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onEnd(boolean stopByUser) throws RemoteException {
                // The boolean is encoded as an int to match onTransact's readInt() != 0 decoding.
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (stopByUser) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    this.mRemote.transact(Stub.TRANSACTION_onEnd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onCancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onError(EngineError error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (error != null) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onGrade(EngineResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_onGrade, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onRecording(long ms) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // This writeLong must stay paired with readLong in onTransact. A width
                    // mismatch would corrupt the value.
                    _data.writeLong(ms);
                    this.mRemote.transact(Stub.TRANSACTION_onRecording, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
