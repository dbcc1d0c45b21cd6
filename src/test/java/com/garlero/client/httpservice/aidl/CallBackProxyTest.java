package com.garlero.client.httpservice.aidl;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallBackProxyTest {

    @Test
    public void proxiesCarryCallsToStubs() throws RemoteException {
        final List<String> calls = new ArrayList<String>();
        IRemoteCallBack$Stub callBack = new IRemoteCallBack$Stub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public void onResult(BlockParcel blockParcel, String requester) {
                calls.add(requester + " " + (blockParcel == null ? null : blockParcel.body + " " + blockParcel.bundle.getInt("status")));
            }
        };
        IRemoteLoginCallBack$Stub loginCallBack = new IRemoteLoginCallBack$Stub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public void onLoginResult(String requester, String uri, boolean status, String error) {
                calls.add(requester + " " + uri + " " + status + " " + error);
            }

            @Override
            public void onLoginStateChanged(boolean isOnline, int loginType) {
                calls.add(isOnline + " " + loginType);
            }
        };

        BlockParcel blockParcel = new BlockParcel("body");
        blockParcel.bundle = new Bundle();
        blockParcel.bundle.putInt("status", 200);
        new RemoteCallBackProxy(callBack).onResult(blockParcel, "shelf");
        new RemoteCallBackProxy(callBack).onResult(null, "shelf");
        new LoginCallBackProxy(loginCallBack).onLoginResult("account", "http://login", false, "denied");
        new LoginCallBackProxy(loginCallBack).onLoginStateChanged(true, 3);
        assertEquals(Arrays.asList("shelf body 200", "shelf null", "account http://login false denied", "true 3"), calls);
    }
}
