/*
 * Marshals an onResult call into a Parcel and sends it through the wrapped binder as transaction
 * code 1, so that a callback in another process receives the BlockParcel and the requester name.
 * The order of writes here must match the order in which the receiving stub reads them.
 */
package com.garlero.client.httpservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy of IRemoteCallBack, written like LoginCallBackProxy.
 */
class RemoteCallBackProxy implements IRemoteCallBack {
    private IBinder remote;

    RemoteCallBackProxy(IBinder remote) {
        super();
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onResult(BlockParcel blockParcel, String requester) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token lets the receiving stub confirm that the call targets
            // IRemoteCallBack before it reads any arguments.
            data.writeInterfaceToken("com.garlero.client.httpservice.aidl.IRemoteCallBack");
            // The flag says whether a BlockParcel follows; the requester goes last, as the stub
            // reads it.
            if(blockParcel != null) {
                data.writeInt(1);
                blockParcel.writeToParcel(data, 0);
            }
            else {
                data.writeInt(0);
            }

            data.writeString(requester);
            this.remote.transact(1, data, reply, 0);
            // With flags 0 the transact call waits for the reply, and readException rethrows here
            // any exception the stub wrote into it.
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
