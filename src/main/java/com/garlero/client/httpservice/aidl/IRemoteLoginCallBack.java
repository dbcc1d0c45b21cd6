/*
 * Defines a Binder callback for login results and login state changes. Stub receives transactions:
 * asInterface returns a local object or wraps a foreign binder in LoginCallBackProxy, and
 * onTransact maps code 1 to onLoginStateChanged and code 2 to onLoginResult, the same codes the
 * proxy sends.
 */
package com.garlero.client.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteLoginCallBack extends IInterface {
    void onLoginResult(String requester, String uri, boolean status, String error) throws RemoteException;

    void onLoginStateChanged(boolean isOnline, int loginType) throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteLoginCallBack {
        public Stub() {
            super();
            this.attachInterface(this, "com.garlero.client.httpservice.aidl.IRemoteLoginCallBack");
        }

        /**
         * A null binder gives null; a binder from this process returns its registered local
         * object, skipping marshalling.
         */
        public static IRemoteLoginCallBack asInterface(IBinder obj) {
            IRemoteLoginCallBack callBack;
            if(obj == null) {
                callBack = null;
            }
            else {
                IInterface local = obj.queryLocalInterface("com.garlero.client.httpservice.aidl.IRemoteLoginCallBack");
                if(local != null && (local instanceof IRemoteLoginCallBack)) {
                    callBack = ((IRemoteLoginCallBack)local);
                }
                else {
                    callBack = new LoginCallBackProxy(obj);
                }
            }

            return callBack;
        }

        @Override  // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // handled starts true and only the default branch can change it, so every known code
            // reports the transaction as handled.
            boolean handled = true;
            switch(code) {
                case 1: {
                    data.enforceInterface("com.garlero.client.httpservice.aidl.IRemoteLoginCallBack");
                    // Booleans travel as ints, so any non-zero value is true; the login type int
                    // follows, matching the write order in LoginCallBackProxy.onLoginStateChanged.
                    boolean isOnline = data.readInt() != 0;
                    this.onLoginStateChanged(isOnline, data.readInt());
                    reply.writeNoException();
                    break;
                }
                case 2: {
                    data.enforceInterface("com.garlero.client.httpservice.aidl.IRemoteLoginCallBack");
                    // Reads requester, uri, status and error in exactly the order
                    // LoginCallBackProxy writes them; reordering these reads would hand the uri to
                    // the requester argument.
                    String requester = data.readString();
                    String uri = data.readString();
                    boolean status = data.readInt() != 0;
                    this.onLoginResult(requester, uri, status, data.readString());
                    reply.writeNoException();
                    break;
                }
                // Answers the descriptor query used to confirm which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.garlero.client.httpservice.aidl.IRemoteLoginCallBack");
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
