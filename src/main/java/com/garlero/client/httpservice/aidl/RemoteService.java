/*
 * Declares a cross-process service that executes requests, reports connection state, answers
 * queries by application and signature, and registers login callbacks. Stub dispatches transaction
 * codes 1 to 4 to those methods. It writes a no-exception header before any result, so the caller
 * reads the status first and the value after it.
 */
package com.garlero.client.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
    void execute(RemoteRequest request, IRemoteCallBack callBack);

    boolean isConnected();

    String query(String application, String signature);

    boolean registerLoginCallBack(IRemoteLoginCallBack callback);

    public static abstract class Stub extends Binder implements RemoteService {
        public Stub() {
            super();
            this.attachInterface(this, "com.garlero.client.httpservice.aidl.RemoteService");
        }

        /**
         * Stub is itself the binder, so one object serves both local and remote callers.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override  // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            boolean handled;
            RemoteRequest request;
            switch(code) {
                case 1: {
                    data.enforceInterface("com.garlero.client.httpservice.aidl.RemoteService");
                    // Same presence-flag convention as the callbacks: a zero int means a null
                    // request was sent.
                    if(data.readInt() != 0) {
                        request = RemoteRequest.CREATOR.createFromParcel(data);
                    }
                    else {
                        request = null;
                    }

                    // The callback arrives as a raw binder and is wrapped through
                    // IRemoteCallBack.Stub.asInterface, giving the local object, a proxy, or null
                    // for a null binder.
                    this.execute(request, IRemoteCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    handled = true;
                    break;
                }
                case 2: {
                    data.enforceInterface("com.garlero.client.httpservice.aidl.RemoteService");
                    boolean connected = this.isConnected();
                    reply.writeNoException();
                    // Booleans go back as 1 or 0 after the no-exception header; a caller must read
                    // that header before the value.
                    reply.writeInt(connected ? 1 : 0);
                    handled = true;
                    break;
                }
                case 3: {
                    data.enforceInterface("com.garlero.client.httpservice.aidl.RemoteService");
                    // Java evaluates arguments left to right, so the first string read becomes
                    // application and the second becomes signature.
                    String result = this.query(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    handled = true;
                    break;
                }
                case 4: {
                    data.enforceInterface("com.garlero.client.httpservice.aidl.RemoteService");
                    // The login callback binder is converted the same way as the execute callback,
                    // here through IRemoteLoginCallBack.Stub.asInterface.
                    boolean registered = this.registerLoginCallBack(IRemoteLoginCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(registered ? 1 : 0);
                    handled = true;
                    break;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.garlero.client.httpservice.aidl.RemoteService");
                    handled = true;
                    break;
                }
                default: {
                    handled = super.onTransact(code, data, reply, flag);
                }
            }

            return handled;
        }
    }
}
