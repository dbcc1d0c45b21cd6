/*
 * Forwards IRemoteLoginCallBack calls to a remote binder by writing arguments into a Parcel and
 * transacting, using the same codes and argument order that the Stub's onTransact reads.
 */
package com.garlero.client.httpservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LoginCallBackProxy implements IRemoteLoginCallBack {
    /**
     * Binder supplied by asInterface; asBinder returns it unchanged.
     */
    private IBinder remote;

    LoginCallBackProxy(IBinder remote) {
        super();
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onLoginResult(String requester, String uri, boolean accept, String errorMesssage) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.garlero.client.httpservice.aidl.IRemoteLoginCallBack");
            data.writeString(requester);
            data.writeString(uri);
            data.writeInt(accept ? 1 : 0);
            data.writeString(errorMesssage);
            // Flag 0 makes this a blocking two-way call; readException then rethrows any exception
            // the receiving side reported.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        }
        finally {
            // Both parcels are recycled even when transact or readException throws, so they always
            // return to the pool.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onLoginStateChanged(boolean status, int accType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.garlero.client.httpservice.aidl.IRemoteLoginCallBack");
            // Encoded as 1 or 0 because the Stub compares the int it reads against zero.
            data.writeInt(status ? 1 : 0);
            data.writeInt(accType);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
