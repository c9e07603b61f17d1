/*
 * Defines the remote speech-engine interface and its Binder plumbing. A caller gets an
 * ISpeechEngine from an IBinder through Stub.asInterface, which returns the local object when it
 * lives in the same process and otherwise wraps the binder in Proxy. Each Proxy method writes the
 * interface token and its arguments into a Parcel, sends them with a transaction code, and reads
 * back either an exception or a result. On the serving side, Stub.onTransact checks the token,
 * reads the arguments in the same order, calls the matching abstract method and writes the reply.
 * Proxy and onTransact must agree on codes and argument order for every method.
 */
package com.solvilix.tools.se;

public interface ISpeechEngine extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements com.solvilix.tools.se.ISpeechEngine {
        /**
         * Token written at the head of every request and checked by enforceInterface, and also the
         * key for queryLocalInterface; both sides must use the same string or calls are rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.solvilix.tools.se.ISpeechEngine";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly to in-process callers instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.solvilix.tools.se.ISpeechEngine interface,
         * generating a proxy if needed.
         */
        public static com.solvilix.tools.se.ISpeechEngine asInterface(android.os.IBinder obj) {
            // A null binder yields null, so callers must check the result before using it.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface gives a non-null result only for a binder in this process
            // attached with this descriptor; the instanceof check guards the cast.
            if (((iin != null) && (iin instanceof com.solvilix.tools.se.ISpeechEngine))) {
                return ((com.solvilix.tools.se.ISpeechEngine) iin);
            }
            return new com.solvilix.tools.se.ISpeechEngine.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the platform's descriptor query; answering with
                // DESCRIPTOR lets a caller identify this interface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_startRecord: {
                    // Throws a SecurityException if the request's interface token differs from
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    com.solvilix.tools.se.EngineTask _arg0;
                    // A leading int flags whether a task follows: 0 means null, and any other
                    // value means the task's fields come next, matching the 1 or 0 that
                    // Proxy.startRecord writes.
                    if ((0 != data.readInt())) {
                        _arg0 = com.solvilix.tools.se.EngineTask.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.solvilix.tools.se.ISpeechEngineCallback _arg1;
                    // The callback arrives as a binder reference and is converted back to a
                    // callback interface through that interface's own Stub.
                    _arg1 = com.solvilix.tools.se.ISpeechEngineCallback.Stub.asInterface(data.readStrongBinder());
                    this.startRecord(_arg0, _arg1);
                    // Marks a successful reply; the Proxy's readException consumes this marker
                    // before reading any result.
                    reply.writeNoException();
                    return true;
                }
                case com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_startRecordWithRms: {
                    data.enforceInterface(DESCRIPTOR);
                    com.solvilix.tools.se.EngineTask _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.solvilix.tools.se.EngineTask.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.solvilix.tools.se.ISpeechEngineCallback _arg1;
                    _arg1 = com.solvilix.tools.se.ISpeechEngineCallback.Stub.asInterface(data.readStrongBinder());
                    float _arg2;
                    // The threshold is read last because Proxy writes it after the callback
                    // binder.
                    _arg2 = data.readFloat();
                    this.startRecordWithRms(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_cancelRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelRecord();
                    reply.writeNoException();
                    return true;
                }
                case com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_stopRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopRecord();
                    reply.writeNoException();
                    return true;
                }
                case com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_isRecording: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isRecording();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, written after the
                    // no-exception marker.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_isGrading: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isGrading();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Transaction codes are offsets 0 to 5 from FIRST_CALL_TRANSACTION, in the order the
         * methods are declared; renumbering one side without the other would send calls to the
         * wrong method.
         */
        static final int TRANSACTION_startRecord = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_startRecordWithRms = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_cancelRecord = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_stopRecord = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isGrading = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * Client-side wrapper that turns each interface method into a blocking Binder transaction
         * on mRemote and returns the decoded reply.
         */
        private static class Proxy implements com.solvilix.tools.se.ISpeechEngine {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, not this wrapper, so passing the proxy elsewhere
                // passes the underlying connection.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void startRecord(com.solvilix.tools.se.EngineTask task, com.solvilix.tools.se.ISpeechEngineCallback cb)
                    throws android.os.RemoteException {
                // Both parcels come from the platform pool and are recycled in finally, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the task's fields, or just 0 for a null task, which
                    // onTransact reads back as the presence flag.
                    if ((task != null)) {
                        _data.writeInt(1);
                        task.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Only the callback's binder is sent; a null callback is sent as a null
                    // binder.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    // Flag 0 makes the call block until the service replies.
                    mRemote.transact(com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_startRecord, _data, _reply, 0);
                    // Rethrows on this side any exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startRecordWithRms(com.solvilix.tools.se.EngineTask task, com.solvilix.tools.se.ISpeechEngineCallback cb, float threshold)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((task != null)) {
                        _data.writeInt(1);
                        task.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    _data.writeFloat(threshold);
                    mRemote.transact(com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_startRecordWithRms, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelRecord()
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments: the request holds only the interface token.
                    mRemote.transact(com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_cancelRecord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopRecord()
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_stopRecord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRecording()
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_isRecording, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int is read as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // _result is assigned only after a successful readException, so an exception from
                // the service never reaches this return.
                return _result;
            }

            @Override
            public boolean isGrading()
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(com.solvilix.tools.se.ISpeechEngine.Stub.TRANSACTION_isGrading, _data, _reply, 0);
                    _reply.readException();
                    // Same decoding as isRecording: a nonzero reply int means true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Starts recording for the given task; results are reported through the callback
     */
    void startRecord(com.solvilix.tools.se.EngineTask task, com.solvilix.tools.se.ISpeechEngineCallback cb)
            throws android.os.RemoteException;

    /**
     * Same as startRecord, with an additional RMS threshold
     */
    void startRecordWithRms(com.solvilix.tools.se.EngineTask task, com.solvilix.tools.se.ISpeechEngineCallback cb, float threshold)
            throws android.os.RemoteException;

    /**
     * Sent with code FIRST_CALL_TRANSACTION + 2; the request carries only the interface token.
     */
    void cancelRecord()
            throws android.os.RemoteException;

    /**
     * Sent with code FIRST_CALL_TRANSACTION + 3, also with no arguments.
     */
    void stopRecord()
            throws android.os.RemoteException;

    boolean isRecording()
            throws android.os.RemoteException;

    boolean isGrading()
            throws android.os.RemoteException;
}
