package com.garlero.client.httpservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy: each call marshals its arguments and blocks in transact until the remote side
 * replies.
 */
class LoginCallBackProxy implements IRemoteLoginCallBack {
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
        int trueValue = 1;
        int acceptValue = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.garlero.client.httpservice.aidl.IRemoteLoginCallBack");
            data.writeString(requester);
            data.writeString(uri);
            if(accept) {
                acceptValue = trueValue;
            }

            data.writeInt(acceptValue);
            data.writeString(errorMesssage);
            // Code 2 must match the stub's onLoginResult branch. Flag 0 makes the call wait for a
            // reply.
            this.remote.transact(2, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
        }
        catch(Throwable e) {
            reply.recycle();
            data.recycle();
            throw e;
        }

        reply.recycle();
        data.recycle();
    }

    @Override
    public void onLoginStateChanged(boolean status, int accType) throws RemoteException {
        int trueValue = 1;
        int statusValue = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.garlero.client.httpservice.aidl.IRemoteLoginCallBack");
            if(status) {
                statusValue = trueValue;
            }

            data.writeInt(statusValue);
            data.writeInt(accType);
            // Code 1 must match the stub's onLoginStateChanged branch, which reads status before
            // accType.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        }
        catch(Throwable e) {
            reply.recycle();
            data.recycle();
            throw e;
        }

        reply.recycle();
        data.recycle();
    }
}
