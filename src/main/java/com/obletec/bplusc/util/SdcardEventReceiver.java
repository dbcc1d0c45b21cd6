/*
 * Calls StorageUtil.onSdcardEject only for media-eject and bad-removal broadcasts; other actions,
 * such as media mounted, are ignored.
 */
package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * sdcard 被弹出或非正常移除时，交给 StorageUtil 处理
 */
public class SdcardEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
			StorageUtil.onSdcardEject();
		}
	}
}
