package com.zaltavel.component.antifraud;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The emulator-check service's interface across processes (the code an AIDL file would generate):
 * EmulatorCheckService runs in its own process and EmuCheckUtil talks to it through this binder.
 */
public interface IEmulatorCheck extends IInterface {

    void exit() throws RemoteException;

    boolean isEmulator() throws RemoteException;

    int processId() throws RemoteException;

    /**
     * The service side; asInterface gives the caller's side.
     */
    abstract class Stub extends Binder implements IEmulatorCheck {
        private static final String DESCRIPTOR = "com.zaltavel.component.antifraud.IEmulatorCheck";
        static final int TRANSACTION_EXIT = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_IS_EMULATOR = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_PROCESS_ID = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEmulatorCheck asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEmulatorCheck) {
                return (IEmulatorCheck) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_EXIT:
                    data.enforceInterface(DESCRIPTOR);
                    exit();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_IS_EMULATOR:
                    data.enforceInterface(DESCRIPTOR);
                    boolean emulator = isEmulator();
                    reply.writeNoException();
                    reply.writeInt(emulator ? 1 : 0);
                    return true;
                case TRANSACTION_PROCESS_ID:
                    data.enforceInterface(DESCRIPTOR);
                    int pid = processId();
                    reply.writeNoException();
                    reply.writeInt(pid);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEmulatorCheck {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void exit() throws RemoteException {
                call(TRANSACTION_EXIT).recycle();
            }

            @Override
            public boolean isEmulator() throws RemoteException {
                Parcel reply = call(TRANSACTION_IS_EMULATOR);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public int processId() throws RemoteException {
                Parcel reply = call(TRANSACTION_PROCESS_ID);
                int result = reply.readInt();
                reply.recycle();
                return result;
            }
        }
    }
}
