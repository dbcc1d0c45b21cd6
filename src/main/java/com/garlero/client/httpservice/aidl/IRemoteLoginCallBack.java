package com.garlero.client.httpservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Login events: code 1 carries a state change, code 2 a result.
 */
public interface IRemoteLoginCallBack extends IInterface {
    void onLoginResult(String requester, String uri, boolean status, String error) throws RemoteException;

    void onLoginStateChanged(boolean isOnline, int loginType) throws RemoteException;
}
