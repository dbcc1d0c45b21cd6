/*
 * Declares one callback taking a requester string, a BlockParcel and a result Bundle.
 */
package com.garlero.client.httpservice.aidl;

import android.os.Bundle;

public interface ICallBack {
    void onResult(String requester, BlockParcel blockParcel, Bundle resultInfo);
}
