/*
 * Defines a Binder callback that carries a BlockParcel and a requester string across processes.
 * Stub is the receiving side: asInterface turns an IBinder into a usable IRemoteCallBack, and
 * onTransact unpacks transaction code 1 into onResult.
 */
package com.garlero.client.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteCallBack extends IInterface {
    void onResult(BlockParcel blockParcel, String requester) throws RemoteException;

    /**
     * Subclasses implement onResult; the constructor registers this object under the descriptor
     * string, so queryLocalInterface in the same process finds it.
     */
    public static abstract class Stub extends Binder implements IRemoteCallBack {
        public Stub() {
            super();
            this.attachInterface(this, "com.garlero.client.httpservice.aidl.IRemoteCallBack");
        }

        public static IRemoteCallBack asInterface(IBinder obj) {
            IRemoteCallBack callBack;
            if(obj == null) {
                callBack = null;
            }
            else {
                // A binder living in this process yields its local object with no marshalling; any
                // other binder is wrapped in a RemoteCallBackProxy, and a null binder gives null.
                IInterface local = obj.queryLocalInterface("com.garlero.client.httpservice.aidl.IRemoteCallBack");
                if(local != null && (local instanceof IRemoteCallBack)) {
                    callBack = ((IRemoteCallBack)local);
                }
                else {
                    callBack = new RemoteCallBackProxy(obj);
                }
            }

            return callBack;
        }

        @Override  // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            boolean handled;
            BlockParcel blockParcel;
            switch(code) {
                case 1: {
                    data.enforceInterface("com.garlero.client.httpservice.aidl.IRemoteCallBack");
                    // A leading int flags whether a BlockParcel follows: zero means null was sent
                    // and nothing more is read for it.
                    if(data.readInt() != 0) {
                        blockParcel = BlockParcel.CREATOR.createFromParcel(data);
                    }
                    else {
                        blockParcel = null;
                    }

                    // The requester string sits after the parcel data, so it can only be read once
                    // the parcel has been consumed.
                    this.onResult(blockParcel, data.readString());
                    reply.writeNoException();
                    handled = true;
                    break;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.garlero.client.httpservice.aidl.IRemoteCallBack");
                    handled = true;
                    break;
                }
                default: {
                    // Unknown codes fall back to Binder's own handling.
                    handled = super.onTransact(code, data, reply, flag);
                }
            }

            return handled;
        }
    }
}
