/*
 * Holds the three values HttpService passes to the engine; the same bundle comes back to the
 * callback as resultInfo.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * 进程内请求：请求方、动作和参数
 */
public class NativeRequest {
	public final String requester;
	public final String action;
	public final Bundle bundle;

	public NativeRequest(String requester, String action, Bundle bundle) {
		this.requester = requester;
		this.action = action;
		this.bundle = bundle;
	}
}
