/*
 * Declares a request service with a readiness check, release, and two send methods reporting to an
 * ICallBack.
 */
package com.garlero.client.httpservice.aidl;

import com.obletec.bplusc.presenter.nativerequest.NativeRequest;

public interface NativeService {
    boolean isReady();

    void release();

    void sendRequest(NativeRequest request, ICallBack callback);

    void sendRequestAsync(NativeRequest request, ICallBack callback);
}
