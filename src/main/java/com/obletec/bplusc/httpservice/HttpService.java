/*
 * A bound Android service whose binder runs each RemoteRequest through HttpEngine on the engine
 * thread and returns the BlockParcel to the caller's IRemoteCallBack. A "login" action first
 * updates the online flag, loginType and session, and tells every registered login callback. query
 * hands the stored session to an installed package only when one of its signatures matches. The
 * engine is created in onCreate and released in onDestroy.
 */
package com.obletec.bplusc.httpservice;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.garlero.client.httpservice.aidl.BlockParcel;
import com.garlero.client.httpservice.aidl.ICallBack;
import com.garlero.client.httpservice.aidl.IRemoteCallBack;
import com.garlero.client.httpservice.aidl.IRemoteLoginCallBack;
import com.garlero.client.httpservice.aidl.NativeService;
import com.garlero.client.httpservice.aidl.RemoteRequest;
import com.garlero.client.httpservice.aidl.RemoteService;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;

/**
 * 对外的 HTTP 服务。请求参数："requester"、"uri"，登录时另有 int "loginType"；
 * 动作 "login" 为登录，2xx 应答为登录成功，应答内容作为会话。
 */
public class HttpService extends Service {
	private NativeService engine;
	/**
	 * RemoteCallbackList keeps the cross-process login callbacks and drops those whose process has
	 * died.
	 */
	private final RemoteCallbackList<IRemoteLoginCallBack> loginCallBacks = new RemoteCallbackList<IRemoteLoginCallBack>();
	private boolean online = false;
	private int loginType;
	/**
	 * Holds the body of the last accepted login; a later rejected login leaves it as it was.
	 */
	private String session;

	private final RemoteService.Stub binder = new RemoteService.Stub() {
		@Override
		public void execute(final RemoteRequest request, final IRemoteCallBack callBack) {
			NativeRequest nativeRequest = new NativeRequest(request.bundle.getString("requester"), request.action, request.bundle);
			engine.sendRequestAsync(nativeRequest, new ICallBack() {
				@Override
				public void onResult(String requester, BlockParcel blockParcel, Bundle resultInfo) {
					// This runs on the engine thread. Login listeners are told before the caller's
					// own callback fires.
					if ("login".equals(request.action)) {
						onLogin(requester, resultInfo, blockParcel);
					}
					try {
						callBack.onResult(blockParcel, requester);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});
		}

		@Override
		public boolean isConnected() {
			NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			return info != null && info.isConnected();
		}

		@Override
		public String query(String application, String signature) {
			try {
				// GET_SIGNATURES fills in signatures; toCharsString gives the hex form, which must
				// equal the argument exactly, e.g. "cafe".
				for (Signature s : getPackageManager().getPackageInfo(application, PackageManager.GET_SIGNATURES).signatures) {
					if (s.toCharsString().equals(signature)) {
						return session;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
			// An unknown package ends here as well, so it cannot be told apart from a mismatch.
			return null;
		}

		@Override
		public boolean registerLoginCallBack(IRemoteLoginCallBack callback) {
			return loginCallBacks.register(callback);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		engine = new HttpEngine();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		engine.release();
		super.onDestroy();
	}

	/**
	 * synchronized keeps the state update and the broadcast together; RemoteCallbackList allows
	 * only one broadcast at a time.
	 */
	private synchronized void onLogin(String requester, Bundle requestInfo, BlockParcel blockParcel) {
		// A failed request has no "status", so getInt returns 0 and the login counts as rejected.
		int status = blockParcel.bundle.getInt("status");
		boolean accepted = status >= 200 && status < 300;
		// This is computed before online is overwritten. If online is false, a 200 gives changed
		// true; a second 200 gives false, so onLoginStateChanged fires only on a change.
		boolean changed = accepted != online;
		online = accepted;
		loginType = requestInfo.getInt("loginType");
		if (accepted) {
			session = blockParcel.body;
		}
		// On rejection, the error is the exception text if the request failed, or else the
		// response body, e.g. "denied" for a 403.
		String error = accepted ? null : blockParcel.bundle.getString("error", blockParcel.body);
		int count = loginCallBacks.beginBroadcast();
		for (int i = 0; i < count; i++) {
			try {
				loginCallBacks.getBroadcastItem(i).onLoginResult(requester, requestInfo.getString("uri"), accepted, error);
				if (changed) {
					loginCallBacks.getBroadcastItem(i).onLoginStateChanged(online, loginType);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Every beginBroadcast must be matched by finishBroadcast before another broadcast starts.
		loginCallBacks.finishBroadcast();
	}
}
