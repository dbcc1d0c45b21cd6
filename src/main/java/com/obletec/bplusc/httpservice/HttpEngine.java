/*
 * Fetches the request's uri with a blocking HttpURLConnection GET and hands the caller an
 * ICallBack result: a BlockParcel whose body is the response text and whose bundle holds either
 * the status or the error. sendRequestAsync puts the same work on the executor's single thread.
 * release shuts that executor down, after which isReady reports false.
 */
package com.obletec.bplusc.httpservice;

import android.os.Bundle;

import com.garlero.client.httpservice.aidl.BlockParcel;
import com.garlero.client.httpservice.aidl.ICallBack;
import com.garlero.client.httpservice.aidl.NativeService;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP 引擎：取请求参数中的 uri，结果的 bundle 里放 HTTP 状态 "status"，
 * 请求失败时放 "error"。异步请求在一个后台线程上依次执行。
 */
public class HttpEngine implements NativeService {
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public boolean isReady() {
		return !executor.isShutdown();
	}

	@Override
	public void release() {
		// shutdown lets requests already queued finish but rejects new ones, so a later
		// sendRequestAsync throws RejectedExecutionException.
		executor.shutdown();
	}

	@Override
	public void sendRequest(NativeRequest request, ICallBack callback) {
		BlockParcel blockParcel;
		Bundle result = new Bundle();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.bundle.getString("uri")).openConnection();
			int status = connection.getResponseCode();
			// A status of 400 or more reads the error stream, so a 403 body such as "denied" still
			// reaches the caller; a null stream gives a null body.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			blockParcel = new BlockParcel(in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8));
			result.putInt("status", status);
			connection.disconnect();
		} catch (Exception e) {
			blockParcel = new BlockParcel(null);
			result.putString("error", e.toString());
		}
		blockParcel.bundle = result;
		// resultInfo is the request's own bundle, not the result bundle, which travels inside the
		// BlockParcel.
		callback.onResult(request.requester, blockParcel, request.bundle);
	}

	@Override
	public void sendRequestAsync(final NativeRequest request, final ICallBack callback) {
		executor.execute(() -> sendRequest(request, callback));
	}
}
