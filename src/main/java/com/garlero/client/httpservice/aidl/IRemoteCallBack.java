package com.garlero.client.httpservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback sent as code 1: the parcel first, then the requester.
 */
public interface IRemoteCallBack extends IInterface {
    void onResult(BlockParcel blockParcel, String requester) throws RemoteException;
}
