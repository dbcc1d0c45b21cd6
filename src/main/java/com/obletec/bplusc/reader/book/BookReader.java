/*
 * Activity that, on creation, publishes itself as the current instance, hands the application
 * context to SettingPreferences, registers the sdcard receiver and, on MIUI V6 or newer, shows a
 * hint dialog. onDestroy unregisters the receiver.
 */
package com.obletec.bplusc.reader.book;

import android.app.Activity;
import android.os.Bundle;

import com.obletec.bplusc.preferences.SettingPreferences;
import com.obletec.bplusc.util.DeviceUtil;
import com.obletec.bplusc.util.StorageUtil;

/**
 * The app's start. The book screen itself is not part of this code.
 */
public class BookReader extends Activity {
	private static BookReader currentInstance = null;

	public static BookReader getCurrentInstance() {
		return currentInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentInstance = this;
		SettingPreferences.setContext(getApplicationContext());
		StorageUtil.registerSdcardReceiver(getApplicationContext());
		if (DeviceUtil.getInstance().isMiuiV6OrNewer()) {
			DeviceUtil.getInstance().showMiuiHintDialog(this);
		}
	}

	@Override
	protected void onDestroy() {
		StorageUtil.unregisterSdcardReceiver(getApplicationContext());
		// The check stops an older instance being destroyed from clearing a newer one that has
		// already replaced it.
		if (currentInstance == this) {
			currentInstance = null;
		}
		super.onDestroy();
	}
}
