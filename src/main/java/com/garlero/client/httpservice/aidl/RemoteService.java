package com.garlero.client.httpservice.aidl;

import android.os.IInterface;

/**
 * Binder codes 1 to 4 map to execute, isConnected, query and registerLoginCallBack.
 */
public interface RemoteService extends IInterface {
    void execute(RemoteRequest request, IRemoteCallBack callBack);

    boolean isConnected();

    String query(String application, String signature);

    boolean registerLoginCallBack(IRemoteLoginCallBack callback);
}
